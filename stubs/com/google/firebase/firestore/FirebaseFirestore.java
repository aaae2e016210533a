// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here):
// a small in-memory document store. set() keeps a document's fields (an object is stored as its
// bean properties, as Firestore maps it) under its path; get() returns what was stored. Nothing
// leaves the process.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Document path ("users/a/reviews/b") to its fields. */
    private final Map<String, Map<String, Object>> documents = new HashMap<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void put(String documentPath, Map<String, Object> fields) {
        documents.put(documentPath, fields);
    }

    synchronized Map<String, Object> find(String documentPath) {
        Map<String, Object> fields = documents.get(documentPath);
        return fields == null ? null : new HashMap<>(fields);
    }
}

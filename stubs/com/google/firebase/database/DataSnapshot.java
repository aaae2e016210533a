// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// the value at a path, as it was when the snapshot was taken.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /** The value at a relative path below this one (a snapshot that does not exist if nothing is there). */
    public DataSnapshot child(String path) {
        Object child = node;
        for (String key : FirebaseDatabase.parsePath(path)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), child);
    }

    /** The direct children, in Firebase key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                String key = (String) e.getKey();
                children.add(new DataSnapshot(ref.child(key), e.getValue()));
            }
        }
        return children;
    }

    /** The value as the given class (a bean is filled from the stored properties); null if nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return Values.as(node, valueType);
    }
}

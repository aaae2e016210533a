// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// a small in-memory tree database. Values written under a path are kept (objects as their bean
// properties, as Firebase stores them) and handed to the value listeners of that path, its
// ancestors and its descendants, on the main thread, as Firebase does. Nothing leaves the process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** The root node: null or a map of child key to node (see Values). */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** A reference to a slash-separated path ("Packages/", "Subscribers/a/b/Products"). */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(path));
    }

    static List<String> parsePath(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    segments.add(s);
                }
            }
        }
        return segments;
    }

    /** A copy of the node at the path, or null when nothing is stored there. */
    synchronized Object read(List<String> path) {
        return Values.copy(nodeAt(root, path));
    }

    private static Object nodeAt(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Stores the node (null removes) at the path and tells the listeners whose value changed. */
    void write(List<String> path, Object node) {
        List<Runnable> events = new ArrayList<>();
        synchronized (this) {
            List<Object> before = new ArrayList<>();
            for (Registration r : registrations) {
                before.add(related(r.path, path) ? Values.copy(nodeAt(root, r.path)) : null);
            }
            root = Values.put(root, path, 0, node);
            for (int i = 0; i < registrations.size(); i++) {
                Registration r = registrations.get(i);
                if (related(r.path, path)) {
                    Object after = nodeAt(root, r.path);
                    if (!Objects.equals(before.get(i), after)) {
                        events.add(event(r, Values.copy(after)));
                    }
                }
            }
        }
        for (Runnable e : events) {
            post(e);
        }
    }

    /** Registers the listener; it first hears the current value, as Firebase does. */
    void addListener(List<String> path, ValueEventListener listener) {
        Runnable first;
        synchronized (this) {
            Registration r = new Registration(path, listener);
            registrations.add(r);
            first = event(r, Values.copy(nodeAt(root, path)));
        }
        post(first);
    }

    private Runnable event(Registration r, Object value) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, r.path), value);
        return () -> r.listener.onDataChange(snapshot);
    }

    private static boolean related(List<String> a, List<String> b) {
        int n = Math.min(a.size(), b.size());
        return a.subList(0, n).equals(b.subList(0, n));
    }

    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    static List<String> append(List<String> path, String childPath) {
        List<String> result = new ArrayList<>(path);
        result.addAll(parsePath(childPath));
        return result;
    }
}

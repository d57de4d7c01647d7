// Stand-in for the Firebase Realtime Database, which no registry serves (see README.md, "Stand-ins").
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for the Realtime Database's Query (see FirebaseDatabase): the children of a location,
 * ordered by key or by the value of one of their children, and optionally kept to a range of that
 * value.
 */
public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final String start;
    private final String end;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String start, String end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, start, end);
    }

    /**
     * Only String bounds are accepted here, whereas the real Query also has startAt, endAt and
     * equalTo overloads that take a double or a boolean, and overloads that take a key as a second
     * argument.
     */
    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(database, path, orderBy, start, value);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listen(listener, false);
        return listener;
    }

    /** Tells the listener the current value once, then detaches it. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                removeEventListener(this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                removeEventListener(this);
                listener.onCancelled(error);
            }
        });
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        listen(listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        unlisten(listener, false);
    }

    public void removeEventListener(ChildEventListener listener) {
        unlisten(listener, true);
    }

    /** One object may listen both to the value and to the children, as FirebaseUI's lists do. */
    private void listen(Object listener, boolean children) {
        Registration registration = new Registration(this, listener, children);
        synchronized (database) {
            database.registrations.add(registration);
            registration.changed();
        }
    }

    private void unlisten(Object listener, boolean children) {
        synchronized (database) {
            database.registrations.removeIf(r -> r.listener == listener && r.children == children);
        }
    }

    private String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The children that the query keeps, in its order. */
    private List<DataSnapshot> children(Object tree) {
        List<DataSnapshot> children = new ArrayList<>();
        if (tree instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) {
                DataSnapshot child = new DataSnapshot((String) e.getKey(), e.getValue());
                Object value = orderValue(child);
                if ((start == null || compare(value, start) >= 0)
                        && (end == null || compare(value, end) <= 0)) {
                    children.add(child);
                }
            }
        }
        children.sort((a, b) -> {
            int c = compare(orderValue(a), orderValue(b));
            return c != 0 ? c : a.getKey().compareTo(b.getKey());
        });
        return children;
    }

    private Object orderValue(DataSnapshot child) {
        // With no orderBy, keys are compared here as plain strings, so "10" sorts before "2". The
        // real client's key order puts keys that parse as 32-bit integers first, in numeric order
        // ("2" before "10"), and only then the other keys as strings.
        return orderBy == null ? child.getKey() : child.child(orderBy).getValue();
    }

    /** Nulls first, then booleans, numbers, strings and objects, each in its natural order. */
    private static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null || a instanceof Map) {
            return c;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        return ((String) a).compareTo((String) b);
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2
                : value instanceof String ? 3 : 4;
    }

    /** One listener on this query, with what it was last told. */
    static class Registration {
        final Query query;
        final Object listener;
        final boolean children;
        private Object lastValue;
        private boolean told;
        private final List<DataSnapshot> shown = new ArrayList<>();

        Registration(Query query, Object listener, boolean children) {
            this.query = query;
            this.listener = listener;
            this.children = children;
        }

        /** Called under the database's lock after a write that may touch this query. */
        void changed() {
            Object tree = query.database.read(query.path);
            List<DataSnapshot> children = query.children(tree);
            if (!this.children) {
                Object value = tree;
                if (query.orderBy != null || query.start != null || query.end != null) {
                    Map<String, Object> kept = new TreeMap<>();
                    for (DataSnapshot child : children) {
                        kept.put(child.getKey(), child.value);
                    }
                    value = kept.isEmpty() ? null : kept;
                }
                if (!told || !Objects.equals(value, lastValue)) {
                    told = true;
                    lastValue = value;
                    DataSnapshot snapshot = new DataSnapshot(query.key(), value);
                    query.database.deliver(this,
                            () -> ((ValueEventListener) listener).onDataChange(snapshot));
                }
            } else {
                tellChildren(children);
            }
        }

        /**
         * Tells a child listener what was removed, added, moved and changed, in an order that
         * leaves a list kept from these calls in the query's order.
         */
        private void tellChildren(List<DataSnapshot> children) {
            ChildEventListener l = (ChildEventListener) listener;
            Map<String, DataSnapshot> now = new HashMap<>();
            for (DataSnapshot child : children) {
                now.put(child.getKey(), child);
            }
            for (DataSnapshot old : new ArrayList<>(shown)) {
                if (!now.containsKey(old.getKey())) {
                    shown.remove(old);
                    query.database.deliver(this, () -> l.onChildRemoved(old));
                }
            }
            for (int i = 0; i < children.size(); i++) {
                DataSnapshot child = children.get(i);
                String previous = i == 0 ? null : children.get(i - 1).getKey();
                int at = indexOf(child.getKey());
                if (at < 0) {
                    shown.add(i, child);
                    query.database.deliver(this, () -> l.onChildAdded(child, previous));
                    continue;
                }
                if (!Objects.equals(shown.get(at).value, child.value)) {
                    query.database.deliver(this, () -> l.onChildChanged(child, previous));
                }
                shown.remove(at);
                shown.add(i, child);
                if (at != i) {
                    query.database.deliver(this, () -> l.onChildMoved(child, previous));
                }
            }
        }

        private int indexOf(String key) {
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).getKey().equals(key)) {
                    return i;
                }
            }
            return -1;
        }
    }
}

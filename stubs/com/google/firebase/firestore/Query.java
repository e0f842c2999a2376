// Part of the Firestore stand-in (see FirebaseFirestore): a query over the documents directly
// under one collection path, filtered, ordered by one field and then by id, cut by a cursor and a
// limit, as Firestore does.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Query implements Cloneable {
    public enum Direction { ASCENDING }

    private final String path;
    private String arrayField;
    private Object arrayValue;
    private String orderField;
    private DocumentSnapshot after;
    private int limit = Integer.MAX_VALUE;

    Query(String path) {
        this.path = path;
    }

    public Query whereArrayContains(String field, Object value) {
        Query query = copy();
        query.arrayField = field;
        query.arrayValue = value;
        return query;
    }

    /**
     * The direction is ignored and results always sort ascending, unlike Firestore, which honours
     * it.
     */
    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderField = field;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.after = snapshot;
        return query;
    }

    /**
     * There is no positivity check here, unlike Firestore, which throws for zero or less; in this
     * stub zero gives no documents and a negative limit makes get() throw.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = (int) Math.min(limit, Integer.MAX_VALUE);
        return query;
    }

    /**
     * Reads the file and completes the task before returning, on the calling thread, unlike
     * Firestore, which completes it later.
     */
    public Task<QuerySnapshot> get() {
        try {
            JSONObject data = FirebaseFirestore.read();
            List<DocumentSnapshot> documents = new ArrayList<>();
            for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) {
                    DocumentSnapshot document = new DocumentSnapshot(key, data.getJSONObject(key));
                    if (matches(document))
                        documents.add(document);
                }
            }
            documents.sort(this::compare);
            int from = 0;
            while (after != null && from < documents.size() && compare(documents.get(from), after) <= 0)
                from++;
            return Tasks.forResult(new QuerySnapshot(documents.subList(from, (int) Math.min(documents.size(), (long) from + limit))));
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }

    /** A document without the ordered field is left out, as in Firestore. */
    private boolean matches(DocumentSnapshot document) {
        if (orderField != null && document.get(orderField) == null)
            return false;
        if (arrayField == null)
            return true;
        Object array = document.get(arrayField);
        if (!(array instanceof List))
            return false;
        for (Object element : (List<?>) array)
            if (compareValues(element, arrayValue) == 0)
                return true;
        return false;
    }

    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        int order = orderField == null ? 0 : compareValues(a.get(orderField), b.get(orderField));
        return order != 0 ? order : a.getId().compareTo(b.getId());
    }

    /** Firestore's order of types: null, booleans, numbers, strings, then the rest. */
    @SuppressWarnings("unchecked")
    private static int compareValues(Object x, Object y) {
        int type = Integer.compare(typeRank(x), typeRank(y));
        if (type != 0 || x == null)
            return type;
        if (x instanceof Number)
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        return x instanceof Comparable ? ((Comparable<Object>) x).compareTo(y) : 0;
    }

    private static int typeRank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    private Query copy() {
        try {
            return (Query) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

// Part of the Firestore stand-in (see FirebaseFirestore): one document, by its full path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    /** Sets one field of an existing document, or applies a FieldValue to it, and saves. */
    public Task<Void> update(String field, Object value) {
        try {
            JSONObject data = FirebaseFirestore.read();
            JSONObject fields = data.optJSONObject(path);
            if (fields == null)
                throw new IOException("no document to update: " + path);
            // A dotted name stays one key here; Firestore reads nested paths.
            fields.put(field, value instanceof FieldValue ? ((FieldValue) value).applyTo(fields.opt(field)) : value);
            FirebaseFirestore.write(data);
            return Tasks.forResult(null);
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
    }
}

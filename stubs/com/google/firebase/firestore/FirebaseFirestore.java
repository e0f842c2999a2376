// Stand-in for the Cloud Firestore client (no Firestore server here). It does the document
// store's work on local data: a JSON file, named by the system property "firestore.data", maps
// each document's path ("series/a1", "series/a1/playlists/p1") to its fields. The file is read on
// each get() and written back by update().
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * No path check here; Firestore throws for a path naming no collection.
     */
    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    public DocumentReference document(String path) {
        return new DocumentReference(path);
    }

    static synchronized JSONObject read() throws IOException, JSONException {
        String file = System.getProperty("firestore.data");
        if (file == null)
            throw new IOException("the system property firestore.data names no data file");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    static synchronized void write(JSONObject data) throws IOException, JSONException {
        Files.write(Paths.get(System.getProperty("firestore.data")), data.toString(2).getBytes(StandardCharsets.UTF_8));
    }
}

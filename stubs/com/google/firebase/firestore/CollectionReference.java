// Part of the Firestore stand-in (see FirebaseFirestore): all documents directly under a path.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path);
    }
}

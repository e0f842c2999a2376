// Part of the Firestore stand-in (see FirebaseFirestore): a change worked out from a field's
// current value when the update is applied.
package com.google.firebase.firestore;

public class FieldValue {
    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    /** Adds to a number; a field that is missing or not a number becomes the delta itself. */
    public static FieldValue increment(long delta) {
        return new FieldValue(delta);
    }

    Object applyTo(Object current) {
        if (current instanceof Double)
            return (Double) current + delta;
        return current instanceof Number ? ((Number) current).longValue() + delta : delta;
    }
}

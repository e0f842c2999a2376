/*
 * Holds one list row's name, image URI and docRef. Documents map into it through the implicit
 * no-argument constructor and these setters, so fields without a setter, such as priority, are
 * dropped.
 */
package com.caldarel.cartoonvideos1.Series;

public class SeriesItem {
    private String name;
    private String imageUri;
    private String docRef;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getDocRef() {
        return docRef;
    }

    public void setDocRef(String docRef) {
        this.docRef = docRef;
    }
}

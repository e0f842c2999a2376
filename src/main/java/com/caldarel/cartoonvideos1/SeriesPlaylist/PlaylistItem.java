/*
 * Plain data holder that Firestore's toObject fills from a playlist document, mapping document
 * fields onto the matching setters. docId is not read from the document: SeriesPlaylistActivity
 * sets it to "collectionPath/documentId". When the document has no collectionRef field, the
 * activity fills one in as well.
 */
package com.caldarel.cartoonvideos1.SeriesPlaylist;

public class PlaylistItem {
    private String categoryName;
    private String categoryImageUri;
    private int priority;
    /**
     * Path of the subcollection that EpisodesActivity receives for this playlist.
     */
    private String collectionRef;
    /**
     * Passed on to EpisodesActivity as the "videosPriority" extra.
     */
    private boolean playlistPriority;
    private String docId;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImageUri() {
        return categoryImageUri;
    }

    public void setCategoryImageUri(String categoryImageUri) {
        this.categoryImageUri = categoryImageUri;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCollectionRef() {
        return collectionRef;
    }

    public void setCollectionRef(String collectionRef) {
        this.collectionRef = collectionRef;
    }

    public boolean isPlaylistPriority() {
        return playlistPriority;
    }

    public void setPlaylistPriority(boolean playlistPriority) {
        this.playlistPriority = playlistPriority;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}

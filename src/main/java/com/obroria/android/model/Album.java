package com.obroria.android.model;

/**
 * Album metadata; every field starts as null.
 */
public class Album {
    public String albumId;
    public String albumName;
    public String coverUrl;
    public String photoUrl;
}

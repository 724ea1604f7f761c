package com.obroria.android.model;

/**
 * A constellation of the server's "xingzuo" set: the shown name and its id; both start as null.
 */
public class ConstellationOption {
    public String name;
    /**
     * Constellations.CONSTELLATIONS is ordered by these ids.
     */
    public String id;
}

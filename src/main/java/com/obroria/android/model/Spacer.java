/*
 * Empty class with only a no-argument constructor, carrying no data.
 */
package com.obroria.android.model;

public class Spacer {
    public Spacer() {
    };
}

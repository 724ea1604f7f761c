/*
 * Mutable holder for one image's thumbnail, path, caption, Uri and selection state.
 */
package com.obroria.android.model;

import android.net.Uri;

public class ImageItem {
    public String thumbnail;
    public String path;
    public String caption;
    public boolean selected = false;
    public String tag = "";
    
    public int position = -1;
    
    public Uri uri;
    public boolean enabled = true;
}

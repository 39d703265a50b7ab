/*
 * Pairs a URL with its target view, held weakly so a pending download does not keep the view
 * alive.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageRequest {
    public String url;
    public WeakReference view;

    public ImageRequest ( String url, ImageView view )
    {
        // ImageView to be loaded later after downloading.
        this.url = url;
        this.view = new WeakReference(view);
    }
}

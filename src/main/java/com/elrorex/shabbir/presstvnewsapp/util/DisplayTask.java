/*
 * Sets a downloaded bitmap on its ImageView on the UI thread, skipping it when the view was
 * collected or was given a newer request, so a reused view does not show an older image.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class DisplayTask implements Runnable
{
    final ImageLoader loader;
    ImageRequest request;
    Bitmap bitmap;

    public DisplayTask(ImageLoader loader, ImageRequest request, Bitmap bitmap)
    {
        this.loader = loader;
        this.request = request;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if( !loader.isStale(request) ) {
            ImageView image = (ImageView) request.view.get();
            if (image != null)
                image.setImageBitmap(bitmap);
        }
    }
}

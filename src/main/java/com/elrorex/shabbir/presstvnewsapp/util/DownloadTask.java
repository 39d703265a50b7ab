/*
 * Background download for one ImageRequest. It skips the work if the request is already stale,
 * downloads, and caches the bitmap even when the view has moved on so later displays can hit it.
 * It then checks staleness again and posts a DisplayTask to the view's activity.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;

public class DownloadTask implements Runnable {
    final ImageLoader loader;
    public ImageRequest request;

    public DownloadTask (ImageLoader loader, ImageRequest request){
        this.loader = loader;
        this.request = request;
    }

    @Override
    public void run() {
        if (loader.isStale(request)) return;
        Bitmap bitmap = ContentFetcher.downloadBitmap(request.url, MyApp.getContext() );
        // On a failed download the view keeps the empty image display set.
        if( bitmap == null )
            return;
        MyApp.state.cache.putBitmap(request.url, bitmap);
        if( loader.isStale(request) )
            return;
        // Runs in the UI thread.
        DisplayTask task = new DisplayTask(loader, request, bitmap);
        ImageView image = (ImageView) request.view.get();
        if ( image != null ){
            // The cast requires the view's context to be an Activity.
            Activity a = (Activity) image.getContext();
            a.runOnUiThread(task);
        }
    }
}

/*
 * Loads images into ImageViews. display records the newest request for each view, then shows a
 * cached bitmap younger than half an hour or clears the view and queues a DownloadTask on three
 * worker threads. isStale compares a request with its view's map entry by identity, so only the
 * latest request per view may set the image.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.elrorex.shabbir.presstvnewsapp.MyApp;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Views are weak keys, so a collected view drops out; the wrapper synchronizes access from the
     * workers.
     */
    private Map requests = Collections.synchronizedMap(new WeakHashMap());
    ExecutorService executor = Executors.newFixedThreadPool(3);

    final boolean isStale(ImageRequest request)
    {
        ImageView image = (ImageView) request.view.get();
        if (image == null) return true;
        ImageRequest got = (ImageRequest) requests.get(image);
        return ( got == null || got != request );
    }

    public void display(String requestUrl, ImageView imageView)
    {
        ImageRequest request = new ImageRequest(requestUrl, imageView);
        requests.put(imageView, request);
        Bitmap bitmap = MyApp.state.cache.getBitmap(requestUrl, RequestCodes.halfHourCacheSeconds);
        if( bitmap != null )
            imageView.setImageBitmap(bitmap);
        else {
            // bitmap is null here, so this clears any image a reused view still shows while the
            // download runs.
            imageView.setImageBitmap(bitmap);
            // Store image request in a queue, for asynchronous loading.
            executor.submit(new DownloadTask(this, request));
        }
    }
}

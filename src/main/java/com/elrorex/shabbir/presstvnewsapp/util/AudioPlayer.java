/*
 * Plays one streamed URL at a time. play and stop set currentUrl on the caller's thread, then
 * queue a PlayTask on a single worker thread that makes the MediaPlayer calls. A task whose URL no
 * longer matches currentUrl returns at once, so only the latest request takes effect. lock guards
 * MediaPlayer calls, and preparing is cleared by the prepared or error callback.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayer implements MediaPlayer.OnErrorListener {
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    MediaPlayer mediaPlayer = null;
    Context context;
    String currentUrl = null;
    String playingUrl = null;
    Object lock = new Object();
    boolean preparing = false;
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    public AudioPlayer(Context context)
    {
        this.mediaPlayer = new MediaPlayer();
        this.context = context;
        this.mediaPlayer.setOnErrorListener(this);
    }

    public void play(String url)
    {
        currentUrl = url;
        executor.submit(new PlayTask(this, currentUrl,0, 0));
    }

    /**
     * Reports the last request, not sound: true from play until stop, even while preparing or
     * after every attempt failed.
     */
    public boolean isActive(){

        if (currentUrl != null )
            return true;
        else
            return false;
    }

    public void stop()
    {
        currentUrl = null;
        executor.submit(new PlayTask(this, currentUrl, 0, 2));
    }

    /**
     * Clearing preparing ends PlayTask's wait early; returning true marks the error handled, so
     * MediaPlayer does not also report completion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        preparing = false;
        if (currentUrl == null)
            ContentFetcher.logException("AudioPlayer", new Exception("error in play music."));
        else
            ContentFetcher.logException("AudioPlayer", new Exception("error in play music:" + currentUrl));
        return true;
    }
}

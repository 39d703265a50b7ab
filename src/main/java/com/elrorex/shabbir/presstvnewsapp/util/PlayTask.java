/*
 * Runs one play or stop request for AudioPlayer on its worker thread; action 0 plays and 2 stops,
 * and delay is not stored. Play releases any current stream and its focus, requests focus, then
 * makes up to three attempts to set the source, prepare and start, waiting for PreparedListener to
 * clear preparing. Stop releases the stream and focus only when something is playing. Every
 * MediaPlayer call holds the player's lock.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.content.Context;
import android.media.AudioManager;

class PlayTask implements Runnable {
    final AudioPlayer audioPlayer;
    String url;
    int action;

    public PlayTask(AudioPlayer audioPlayer, String url, int delay, int action){
        this.audioPlayer = audioPlayer;
        this.url = url;
        this.action = action;
    }

    @Override
    public void run() {


        try {
            // Reference comparison: play passes the currentUrl object itself, so a task matches
            // only while no later play or stop has replaced the field; a stop task passes null and
            // matches while currentUrl is still null.
            if (url != audioPlayer.currentUrl)
                return;

            if (action == 0) { // play
                if (audioPlayer.playingUrl != null) {
                    synchronized (audioPlayer.lock) {
                        audioPlayer.playingUrl = null;
                        audioPlayer.mediaPlayer.stop();
                        audioPlayer.mediaPlayer.reset();
                    }
                    AudioManager audioManager = (AudioManager) audioPlayer.context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.abandonAudioFocus(audioPlayer.focusListener);
                }
                AudioManager audioManager = (AudioManager) audioPlayer.context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(audioPlayer.focusListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
                // Each failed attempt resets the player to idle, which lets the next attempt call
                // setDataSource again.
                for (int i = 0; i < 3; i++) {
                    try {
                        synchronized (audioPlayer.lock) {
                            // Spaces become %20, so "a b.mp3" is requested as "a%20b.mp3";
                            // currentUrl is the same object as url here, as the check above
                            // showed.
                            audioPlayer.mediaPlayer.setDataSource(audioPlayer.currentUrl.replaceAll(" ","%20"));
                            audioPlayer.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                            audioPlayer.preparing = true;
                            audioPlayer.mediaPlayer.prepareAsync();
                            // Polls every 500 ms for at most 30 rounds, about 15 s; start runs
                            // whether or not preparing was cleared, and an exception from it goes
                            // to the retry path.
                            for (int j = 0; audioPlayer.preparing && j < 30; j++) {
                                Thread.sleep(500);
                            }
                            audioPlayer.mediaPlayer.start();
                            audioPlayer.playingUrl = url;
                        }
                        break;
                    } catch (Exception e) {
                        ContentFetcher.logException("PlayTask.retry:" + audioPlayer.currentUrl, e);
                        synchronized (audioPlayer.lock) {
                            audioPlayer.playingUrl = null;
                            try {
                                // stop and reset are wrapped apart, so a stop that throws in the
                                // wrong player state still lets reset bring the player back to
                                // idle.
                                audioPlayer.mediaPlayer.stop();
                            } catch (Exception e2) {
                            }
                            try {
                                audioPlayer.mediaPlayer.reset();
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
                // With every attempt failed, the focus is given back: a later stop would not.
                if (audioPlayer.playingUrl == null)
                    audioManager.abandonAudioFocus(audioPlayer.focusListener);
            } else if (action == 2) { // stop
                // playingUrl is set only after a successful start, so only then is there a stream
                // to release and focus to abandon.
                if (audioPlayer.playingUrl != null) {
                    synchronized (audioPlayer.lock) {
                        audioPlayer.playingUrl = null;
                        audioPlayer.mediaPlayer.stop();
                        audioPlayer.mediaPlayer.reset();
                    }
                    AudioManager audioManager = (AudioManager) audioPlayer.context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.abandonAudioFocus(audioPlayer.focusListener);
                }
            }
        } catch (Exception e) {
            // Any failure outside the retry loop is logged and the player forced back to idle,
            // with playingUrl cleared to match.
            ContentFetcher.logException("PlayTask", e);
            synchronized (audioPlayer.lock) {
                audioPlayer.playingUrl = null;
                try {
                    audioPlayer.mediaPlayer.stop();
                } catch (Exception e2) {
                }
                try {
                    audioPlayer.mediaPlayer.reset();
                } catch (Exception e2) {
                }
            }
        }

 }
}

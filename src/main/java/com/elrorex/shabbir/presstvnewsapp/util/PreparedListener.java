/*
 * Signals the end of asynchronous preparation by clearing preparing, which ends PlayTask's polling
 * loop before its 15-second limit.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayTask task;

    PreparedListener(PlayTask task)
    {
        this.task = task;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        task.audioPlayer.preparing = false;
    }

}

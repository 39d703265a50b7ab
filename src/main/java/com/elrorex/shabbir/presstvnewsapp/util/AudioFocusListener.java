/*
 * Reacts to audio focus changes for an AudioPlayer. Only a permanent loss stops playback, through
 * the player's stop, which queues a stop task; gain and transient losses, ducking included, change
 * nothing, so playback goes on.
 */
package com.elrorex.shabbir.presstvnewsapp.util;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayer player;

    AudioFocusListener(AudioPlayer player)
    {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                player.stop();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }
}

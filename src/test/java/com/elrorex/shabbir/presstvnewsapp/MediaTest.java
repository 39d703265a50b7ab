/*
 * Robolectric tests of the media pages, run against the portal and main page that PortalTest
 * prepares. They cover streamed audio through MyApp.state.audioPlayer, the live video page, the
 * RecorderActivity camera screen and the MediaSendActivity upload. Shadow classes supply the media
 * player, cameras, camcorder profiles and audio focus. ReflectionHelpers reads private fields such
 * as the player's MediaPlayer and the executors, whose completed-task counts show when background
 * work has ended. Start.idleUntil polls until a condition holds, so asynchronous results are
 * waited on rather than timed.
 */
package com.elrorex.shabbir.presstvnewsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.elrorex.shabbir.presstvnewsapp.PageAudio.PAudio;
import com.elrorex.shabbir.presstvnewsapp.PageLive.PLive;
import com.elrorex.shabbir.presstvnewsapp.PageUReport.MediaSendActivity;
import com.elrorex.shabbir.presstvnewsapp.PageUReport.RecorderActivity;
import com.elrorex.shabbir.presstvnewsapp.model.RequestCodes;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import newsportal.Start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class MediaTest extends PortalTest {

    /**
     * Gives the resource id the ImageView's drawable was created from, so a test can tell which
     * icon a button shows. The view must be an ImageView, or the cast throws.
     */
    static int resource(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the private mediaPlayer field on every call, so it always checks whichever player the
     * audio player holds at that moment.
     */
    ShadowMediaPlayer player() {
        return shadowOf((MediaPlayer) ReflectionHelpers.getField(MyApp.state.audioPlayer, "mediaPlayer"));
    }

    /**
     * Opens Stream Audio from main's menu and returns the started PAudio page; calling it twice
     * shows how a reopened page reflects a player that is already running.
     */
    PAudio audioPage() {
        pick(main, "Stream Audio");
        return opened(main, PAudio.class);
    }

    @Test
    public void streamAudioPlaysStopsAndYieldsToFocusLoss() throws Exception {
        // Registers a 60000 ms media entry with no preparation delay for the audio address, so the
        // shadow player can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MyApp.state.audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        PAudio audio = audioPage();
        assertEquals(View.GONE, audio.findViewById(R.id.imageViewStop).getVisibility());
        audio.findViewById(R.id.imageViewPlay).performClick();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.imageViewStop).getVisibility());
        // The player is driven through its executor, so the STARTED state is polled for rather
        // than asserted at once.
        assertTrue(Start.idleUntil(() -> player().getState() == ShadowMediaPlayer.State.STARTED));
        assertEquals(DataSource.toDataSource(MyApp.state.audio), player().getDataSource());
        AudioManager manager = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // Playing requests full, lasting audio focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(manager).getLastAudioFocusRequest().durationHint);

        // A freshly opened page must already show Stop, because the player lives in MyApp.state
        // rather than in the page.
        PAudio again = audioPage();
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageViewStop).getVisibility());
        again.findViewById(R.id.imageViewStop).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageViewPlay).getVisibility());
        // After Stop the Play icon returns at once, while the player reaches IDLE only once its
        // queued work has run.
        assertTrue(Start.idleUntil(() -> player().getState() == ShadowMediaPlayer.State.IDLE));

        again.findViewById(R.id.imageViewPlay).performClick();
        assertTrue(Start.idleUntil(() -> player().getState() == ShadowMediaPlayer.State.STARTED));
        // Calling the registered focus listener directly plays the part of another app taking
        // focus: the player goes inactive at once and reaches IDLE afterwards.
        shadowOf(manager).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MyApp.state.audioPlayer.isActive());
        assertTrue(Start.idleUntil(() -> player().getState() == ShadowMediaPlayer.State.IDLE));
    }

    @Test
    public void aFailingStreamIsRetriedAndLogged() throws Exception {
        // From here on, every setDataSource on the audio address throws, which drives the retry
        // path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MyApp.state.audio), new IOException("no stream"));
        ThreadPoolExecutor plays = ReflectionHelpers.getField(MyApp.state.audioPlayer, "executor");
        audioPage().findViewById(R.id.imageViewPlay).performClick();
        // A single completed task covers every attempt, so the retries happen inside one task.
        assertTrue(Start.idleUntil(() -> plays.getCompletedTaskCount() == 1));
        // Exactly three entries are logged under the tag PlayTask.retry: followed by the address.
        assertEquals(3, ShadowLog.getLogsForTag("PlayTask.retry:" + MyApp.state.audio).size());
        // After the attempts fail, the player is left IDLE.
        assertEquals(ShadowMediaPlayer.State.IDLE, player().getState());
    }

    @Test
    public void liveVideoPlaysFollowsRotationAndClosesOnBack() throws Exception {
        main.liveClick(null);
        // The PLive page is built from the intent main recorded, so it receives the same extras
        // main sent.
        ActivityController<PLive> controller = Robolectric.buildActivity(PLive.class, shadowOf(main).getNextStartedActivity()).setup();
        PLive live = controller.get();
        VideoView video = live.findViewById(R.id.videoView1);
        assertEquals(MyApp.state.live, shadowOf(video).getVideoPath());
        assertEquals(View.VISIBLE, live.findViewById(R.id.progressBar1).getVisibility());
        // Firing onPrepared by hand, as the video would, hides the progress spinner.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, live.findViewById(R.id.progressBar1).getVisibility());

        // Changing the qualifiers switches the resources to landscape, and configurationChange
        // then delivers the new configuration to the page.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(live.getResources().getConfiguration());
        controller.configurationChange(landscape);
        // Idling for one second lets posted layout work run before the layout rules are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // In landscape the video is aligned to the parent's left; back in portrait it is centred
        // vertically.
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) video.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_LEFT));
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(new Configuration(live.getResources().getConfiguration()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) video.getLayoutParams()).getRule(RelativeLayout.CENTER_VERTICAL));

        // The VideoView's private MediaController receives the Back key, and that must finish the
        // page.
        MediaController media = ReflectionHelpers.getField(video, "mMediaController");
        media.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(live.isFinishing());
    }

    @Test
    public void recorderSwitchesModesRecordsAndHandsTheVideoToMain() throws Exception {
        // Camera 0 faces back and camera 1 faces front, so the rotate button has a second camera
        // to switch to.
        Camera.CameraInfo back = new Camera.CameraInfo(), front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        // A CIF profile of 352x288 at 30 fps for camera 0 lets video recording start; the next
        // test shows recording failing when no profile is added.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_CIF,
                ShadowCamcorderProfile.createProfile(120, CamcorderProfile.QUALITY_CIF, 2, 2, 512000, 30, 352, 288, 3, 96000, 44100, 1));
        pick(main, "UReport");
        RecorderActivity recorder = opened(main, RecorderActivity.class);

        // Flash toggles to flash_on, while picture and video modes each swap the shutter icon.
        recorder.onClickFlash(null);
        assertEquals(R.drawable.flash_on, resource(recorder.findViewById(R.id.imageFlash)));
        recorder.onClickPicture(null);
        assertEquals(R.drawable.take_image2, resource(recorder.findViewById(R.id.imageTakeVideo)));
        recorder.onClickVideo(null);
        assertEquals(R.drawable.take_video2, resource(recorder.findViewById(R.id.imageTakeVideo)));

        // Rotating finishes with RESULT_RETAKE; main, handed that result, reopens the recorder,
        // which now opens the front camera.
        recorder.onClickRotate(null);
        assertEquals(RequestCodes.RESULT_RETAKE, shadowOf(recorder).getResultCode());
        shadowOf(main).receiveResult(recorder.getIntent(), RequestCodes.RESULT_RETAKE, null);
        recorder = opened(main, RecorderActivity.class);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());

        // The first tap starts recording and shows the stop icon. The second tap stops it and
        // shows ok, and the third returns RESULT_VIDEO and finishes.
        recorder.onClickTakeVideo(null);
        assertEquals(R.drawable.stop, resource(recorder.findViewById(R.id.imageTakeVideo)));
        TextView counter = recorder.findViewById(R.id.textViewCounter);
        // The counter shows minutes and unpadded seconds, so one second of recording reads 0:1.
        assertTrue(Start.idleUntil(() -> "0:1".equals(counter.getText().toString())));
        recorder.onClickTakeVideo(null);
        assertEquals(R.drawable.ok, resource(recorder.findViewById(R.id.imageTakeVideo)));
        recorder.onClickTakeVideo(null);
        assertEquals(RequestCodes.RESULT_VIDEO, shadowOf(recorder).getResultCode());
        assertTrue(recorder.isFinishing());

        // Main answers RESULT_VIDEO by opening MediaSendActivity in video mode on
        // RecorderActivity.outputFile.
        shadowOf(main).receiveResult(recorder.getIntent(), RequestCodes.RESULT_VIDEO, null);
        MediaSendActivity send = opened(main, MediaSendActivity.class);
        assertTrue(MediaSendActivity.isVideo);
        VideoView video = send.findViewById(R.id.videoView1);
        assertEquals(RecorderActivity.outputFile.getPath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void aRecordingEndedByLeavingIsHandedOverOnReturnAndAFailedStartLeavesNothingToStop() throws Exception {
        // A camera is registered but no camcorder profile, so starting a recording fails.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        pick(main, "UReport");
        ActivityController<RecorderActivity> failed = Robolectric.buildActivity(RecorderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        failed.get().onClickTakeVideo(null);
        // A failed start finishes the page.
        assertTrue(failed.get().isFinishing());
        failed.pause();
        MediaRecorder unstarted = ReflectionHelpers.getField(failed.get(), "recorder");
        // After pause, the never-started recorder is still not in the released state.
        assertNotEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(unstarted).getState());
        failed.stop().destroy();

        // With a profile registered, this second recorder can actually record.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_CIF,
                ShadowCamcorderProfile.createProfile(120, CamcorderProfile.QUALITY_CIF, 2, 2, 512000, 30, 352, 288, 3, 96000, 44100, 1));
        pick(main, "UReport");
        ActivityController<RecorderActivity> controller = Robolectric.buildActivity(RecorderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecorderActivity recorder = controller.get();
        recorder.onClickTakeVideo(null);
        // Leaving mid-recording and returning ends the recording: the preview holds one child
        // again and the ok icon shows, so the next tap hands the video back.
        controller.pause().resume();
        assertEquals(1, ((FrameLayout) recorder.findViewById(R.id.surfaceView1)).getChildCount());
        assertEquals(R.drawable.ok, resource(recorder.findViewById(R.id.imageTakeVideo)));
        recorder.onClickTakeVideo(null);
        assertEquals(RequestCodes.RESULT_VIDEO, shadowOf(recorder).getResultCode());
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void sendUploadsThePhotoAndSkipsATinyOne() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        pick(main, "UReport");
        RecorderActivity recorder = opened(main, RecorderActivity.class);
        // In picture mode the first tap takes the photo and shows ok, and the second tap returns.
        recorder.onClickPicture(null);
        recorder.onClickTakeVideo(null);
        assertEquals(R.drawable.ok, resource(recorder.findViewById(R.id.imageTakeVideo)));
        recorder.onClickTakeVideo(null);
        // Main is handed RESULT_PHOTO directly, which opens MediaSendActivity in picture mode with
        // the image view shown.
        shadowOf(main).receiveResult(recorder.getIntent(), RequestCodes.RESULT_PHOTO, null);
        MediaSendActivity send = opened(main, MediaSendActivity.class);
        assertFalse(MediaSendActivity.isVideo);
        assertEquals(View.VISIBLE, send.findViewById(R.id.imageView1).getVisibility());

        // The camera of the host wrote an empty picture: too small to send.
        ThreadPoolExecutor uploads = ReflectionHelpers.getField(send, "executor");
        send.onClickSend(null);
        // The sending toast appears at once, before the background upload ends.
        assertEquals(send.getString(R.string._in_sending), ShadowToast.getTextOfLatestToast());
        // Waiting for the executor's completed count shows the send task has ended before the
        // portal's uploads are checked.
        assertTrue(Start.idleUntil(() -> uploads.getCompletedTaskCount() == 1));
        assertEquals(0, portal.uploads().size());

        // 5000 bytes with a nonzero first byte are large enough to send; the portal must then hold
        // exactly these bytes.
        byte[] photo = new byte[5000];
        photo[0] = (byte) 0xFF;
        try (FileOutputStream out = new FileOutputStream(RecorderActivity.outputFile)) {
            out.write(photo);
        }
        send.onClickSend(null);
        assertTrue(Start.idleUntil(() -> send.getString(R.string._send_done).equals(ShadowToast.getTextOfLatestToast())));
        assertArrayEquals(photo, portal.uploads().get(0));
    }
}

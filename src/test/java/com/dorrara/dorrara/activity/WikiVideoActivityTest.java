/*
 * Tests that the wiki video screen plays the stream named in its intent. The URL is server_url
 * plus "v1/videos/<name>.mp4", and the player is left in the START state. The test server must
 * answer that URL with 200 and a video/mp4 type. A new intent delivered while the screen is on top
 * replaces the video instead of keeping the first one.
 */
package com.dorrara.dorrara.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import com.dorrara.TestServer;
import com.dorrara.dorrara.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The wiki video screen plays the old backend's stream of the video its intent names.
 */
@RunWith(RobolectricTestRunner.class)
public class WikiVideoActivityTest extends TestServer {

    @Test
    public void playsTheNamedVideoFromTheServer() throws Exception {
        WikiVideoActivity activity = Robolectric.buildActivity(WikiVideoActivity.class,
                WikiVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "knife-skills")).setup().get();

        VideoView video = (VideoView) activity.findViewById(R.id.wikiVideo);
        assertEquals(activity.getString(R.string.server_url) + "v1/videos/knife-skills.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Fetches the player's own URL with OkHttp, so a wrong path or name fails here and not
        // only in the string comparison; try-with-resources closes the response.
        try (Response clip = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(video).getVideoURIString()).build()).execute()) {
            assertEquals(200, clip.code());
            assertEquals("video/mp4", clip.header("Content-Type"));
        }
    }

    @Test
    public void anotherVideoAskedForWhileThePlayerIsOnTopPlaysInstead() {
        ActivityController<WikiVideoActivity> controller = Robolectric.buildActivity(WikiVideoActivity.class,
                WikiVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "knife-skills")).setup();
        // newIntent hands the second intent to the same running activity rather than creating a
        // new one.
        controller.newIntent(WikiVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "whisking"));

        VideoView video = (VideoView) controller.get().findViewById(R.id.wikiVideo);
        assertEquals(controller.get().getString(R.string.server_url) + "v1/videos/whisking.mp4", shadowOf(video).getVideoURIString());
        // The replacement video must be started as well, not just have its URL set.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }
}

/*
 * Exercises MediaShareActivity as a viewMedia push opens it. push builds the intent with a
 * remoteMessage JSON string naming the media type and a scheme-relative asset URL on the local
 * test host. The photo test steps the lifecycle by hand so it can press share before the download
 * ends. It then checks the shown bitmap, the share intents and that a recreated screen shows the
 * photo again. The video test starts one activity for a missing asset and one for a real one, and
 * checks that only the second plays and is shared through a content URI.
 */
package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.pelvalia.mediashare.MediaShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/** J11: the media share screen a viewMedia push opens. */
public class MediaShareTest extends StartedAppTestCase {

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The provider keeps the folders it shares from in a static map; each test has other ones.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection has to open it before the shared static map can be
        // cleared of roots left by earlier tests.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static Intent push(String type, String asset) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaShareActivity.class);
        // The URL has no scheme; the tweet assertion below shows the screen sends it with https in
        // front.
        intent.putExtra("remoteMessage", "{\"type\":\"viewMedia\",\"mediaItemType\":\"" + type + "\","
                + "\"mediaItemUrl\":\"//127.0.0.1:8443/assets/" + asset + "\"}");
        return intent;
    }

    @Test
    public void showsThePushedPhotoAndSharesIt() throws Exception {
        ActivityController<MediaShareActivity> controller = Robolectric.buildActivity(MediaShareActivity.class,
                push("photo", "media_photo.png")).create().start().resume();
        final MediaShareActivity activity = controller.get();
        final Button more = activity.findViewById(com.pelvalia.mediashare.R.id.moButton);
        // Before the photo has downloaded there is nothing to share.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        more.performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        controller.visible();

        final ImageView photo = activity.findViewById(com.pelvalia.mediashare.R.id.mediaShareImageView);
        waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // The label becomes Share only once the MediaShare config is applied, so the later press
        // happens in that state.
        waitFor("the MediaShare config", () -> "Share".contentEquals(more.getText()));

        activity.findViewById(com.pelvalia.mediashare.R.id.twImageButton).performClick();
        Intent tweet = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        // The tweet text is the scheme-relative asset URL with https added in front.
        assertEquals("https://127.0.0.1:8443/assets/media_photo.png", tweet.getStringExtra(Intent.EXTRA_TEXT));

        more.performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT. Its stream is a content URI
        // under the app's file provider authority and the pictures path, not a file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.pelvalia.thuzicfp", image.getAuthority());
        assertTrue(image.getPath().startsWith("/pictures/share_image_"));

        // Recreated, e.g. on rotation, the screen shows the photo again.
        controller.recreate();
        final ImageView again = controller.get().findViewById(com.pelvalia.mediashare.R.id.mediaShareImageView);
        waitFor("the photo again", () -> again.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void playsOnlyADownloadedVideoAndSharesItThroughTheFileProvider() throws Exception {
        // Both storage permissions are granted before either activity is built, so the video path
        // runs with storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaShareActivity missing = Robolectric.buildActivity(MediaShareActivity.class, push("video", "missing.mp4")).setup().get();
        final MediaShareActivity activity = Robolectric.buildActivity(MediaShareActivity.class, push("video", "listen_winner.mp4")).setup().get();
        final VideoView video = activity.findViewById(com.pelvalia.mediashare.R.id.mediaShareVideoView);
        // Polls until the video view has been given a URI, which happens only after a download
        // completes.
        waitFor("the video", () -> shadowOf(video).getVideoURIString() != null);
        // The downloads run in turn, so the failed one has ended too, and plays nothing.
        assertNull(shadowOf((VideoView) missing.findViewById(com.pelvalia.mediashare.R.id.mediaShareVideoView)).getVideoURIString());

        activity.findViewById(com.pelvalia.mediashare.R.id.moButton).performClick();
        // The share button's chooser carries the send intent, whose stream must also be a content
        // URI from the file provider.
        Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals("com.pelvalia.thuzicfp", shared.getAuthority());
    }
}

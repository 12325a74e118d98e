package com.pelvalia.EAPlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvalia.mediashare.MediaShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J11: the media share screen a viewMedia push opens. */
public class MediaShareTest extends StartedAppTestCase {

    @Test
    public void showsThePushedPhotoAndSharesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaShareActivity.class);
        intent.putExtra("remoteMessage", "{\"type\":\"viewMedia\",\"mediaItemType\":\"photo\","
                + "\"mediaItemUrl\":\"//127.0.0.1:8443/assets/media_photo.png\"}");
        final MediaShareActivity activity = Robolectric.buildActivity(MediaShareActivity.class, intent).setup().get();

        final ImageView photo = activity.findViewById(com.pelvalia.mediashare.R.id.mediaShareImageView);
        waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);
        assertEquals(64, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        final Button more = activity.findViewById(com.pelvalia.mediashare.R.id.moButton);
        waitFor("the MediaShare config", () -> "Share".contentEquals(more.getText()));

        activity.findViewById(com.pelvalia.mediashare.R.id.twImageButton).performClick();
        Intent tweet = nextStartedActivity();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals("https://127.0.0.1:8443/assets/media_photo.png", tweet.getStringExtra(Intent.EXTRA_TEXT));

        more.performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        assertEquals("com.pelvalia.thuzicfp", image.getAuthority());
        assertTrue(image.getPath().startsWith("/pictures/share_image_"));
    }
}

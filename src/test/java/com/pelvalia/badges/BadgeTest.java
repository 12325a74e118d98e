/*
 * Checks the badges screen: which badge cells show unlocked art, how the header's animation
 * reflects the awarded count, the badge detail dialog, and a renamed badge delivered over
 * EventBus. Each test records participations or photos on the stub services for a fresh attendee,
 * routes to Badges through AppRouter and builds BadgeActivity from the captured intent. grid reads
 * the first pixel of each cell's bitmap for comparison with the colour constants, headerFrames
 * finds the animated header layer, and tapFirst sends a real down/up pair so the grid's own touch
 * handling opens the detail.
 */
package com.pelvalia.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelvalia.EAPlay.StartedAppTestCase;
import com.pelvalia.badges.models.Badge;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.CurrentUser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import stubserver.ActivationsServices;
import stubserver.FanCamServices;

public class BadgeTest extends StartedAppTestCase {
    /**
     * Expected top-left pixel colours of a cell's bitmap, one per unlocked badge art plus the
     * shared locked art; cells without a BitmapDrawable read as 0 and so match none of them.
     */
    private static final int UNLOCKED_CHECKIN = 0xFF43A047, UNLOCKED_WINNER = 0xFFFFB300, UNLOCKED_PHOTO = 0xFF8E24AA, LOCKED = 0xFF616161;

    /**
     * Tied to event ev1 and made the current QR code; the JSON is returned so tests can record
     * participations for it.
     */
    private static JsonObject attendee() {
        JsonObject attendee = server.addAttendee("Barbara", "Tester", "barbara@example.com");
        attendee.addProperty("PlatformEventId", "ev1");
        CurrentUser.setCurrentQRCode(attendee.get("QrCode").getAsString());
        return attendee;
    }

    private static BadgeActivity open() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.routeTo(from, "Badges");
        Intent intent = nextStartedActivity();
        assertEquals(BadgeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BadgeActivity.class, intent).setup().get();
    }

    /** The colour each grid cell shows: its badge's unlocked or locked art. */
    private static List<Integer> grid(RecyclerView grid) {
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = (ImageView) grid.getChildAt(i);
            // Pixel (0, 0) is taken for the whole cell; any drawable that is not a BitmapDrawable
            // yields 0.
            colours.add(cell.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(0, 0) : 0);
        }
        return colours;
    }

    /** Frames of the header layer the awarded count animates, once it shows at the header's place above the grid. */
    private static int headerFrames(BadgeActivity badges) {
        View target = badges.findViewById(R.id.imageView2);
        ViewGroup header = (ViewGroup) target.getParent();
        for (int i = 0; i < header.getChildCount(); i++) {
            View layer = header.getChildAt(i);
            // A layer counts only once it has a laid-out height, sits at imageView2's Y, and the
            // whole header ends at or above the grid's top; until then 0 is returned and polling
            // continues. The tests expect 2 frames with one badge unlocked and 3 with two.
            if (layer.getBackground() instanceof AnimationDrawable && layer.getHeight() > 0 && layer.getY() == target.getY()
                    && header.getBottom() <= badges.findViewById(R.id.badgeView).getTop()) {
                return ((AnimationDrawable) layer.getBackground()).getNumberOfFrames();
            }
        }
        return 0;
    }

    /** Taps the grid's first cell as a finger would. */
    private static void tapFirst(RecyclerView grid) {
        View cell = grid.getChildAt(0);
        // Centre of the first cell in the grid's coordinates; the UP follows the DOWN by 50 ms at
        // the same point, which reads as a tap rather than a drag.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gridUnlocksTheCheckInBadgeAnimatesTheHeaderAndOpensItsDetail() throws Exception {
        // A CheckIn participation under gate-checkin unlocks only the first badge, giving
        // UNLOCKED_CHECKIN, LOCKED, LOCKED.
        ActivationsServices.record(attendee(), "CheckIn", "gate-checkin");
        BadgeActivity badges = open();
        RecyclerView grid = badges.findViewById(R.id.badgeView);
        waitFor("the badges", () -> grid(grid).equals(List.of(UNLOCKED_CHECKIN, LOCKED, LOCKED)) && headerFrames(badges) == 2);

        tapFirst(grid);
        // The detail is a Dialog whose views come from the surveys module's R, so those ids are
        // qualified.
        waitFor("the badge detail", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog detail = ShadowDialog.getLatestDialog();
        waitFor("the detail text", () -> ((TextView) detail.findViewById(com.pelvalia.surveys.R.id.text_title)).getText().toString().equals("Checked In"));
        assertEquals("Checked in at the gate.", ((TextView) detail.findViewById(com.pelvalia.surveys.R.id.text_dialog)).getText().toString());

        // The dialog's button must dismiss it.
        detail.findViewById(com.pelvalia.surveys.R.id.btn_dialog).performClick();
        assertFalse(detail.isShowing());

        // The badge delivered again, renamed meanwhile: a tap shows the new name.
        Badge renamed = new Gson().fromJson(new FileReader("stubs/server/data/config/Badge/badges.json"), Badge.class);
        renamed.BadgeList.Badges.get(0).Name = "Early Bird";
        // Posting the Badge on the default EventBus hands the open screen a new configuration; the
        // grid must come back with the same art.
        EventBus.getDefault().post(renamed);
        waitFor("the badges again", () -> grid(grid).equals(List.of(UNLOCKED_CHECKIN, LOCKED, LOCKED)));
        tapFirst(grid);
        // A different dialog instance is required, so the old dialog's title cannot satisfy the
        // check.
        waitFor("the renamed detail", () -> ShadowDialog.getLatestDialog() != detail && ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.pelvalia.surveys.R.id.text_title)).getText().toString().equals("Early Bird"));
    }

    @Test
    public void withoutARouteTheScreenStillGoesBackAndCloses() throws Exception {
        // A plain intent carries no route, yet back must still finish the screen; pause, stop and
        // destroy then run the rest of its lifecycle.
        ActivityController<BadgeActivity> badges = Robolectric.buildActivity(BadgeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BadgeActivity.class)).setup();
        badges.get().onBackPressed();
        assertTrue(badges.get().isFinishing());
        badges.pause().stop().destroy();
    }

    @Test
    public void winsAndPhotosAtTheEventUnlockTheirBadges() throws Exception {
        JsonObject attendee = attendee();
        // A ScanToWin entry plus a ScanToWinWinner record for booth-prize unlock the winner badge;
        // with no CheckIn record the first badge stays locked.
        ActivationsServices.record(attendee, "ScanToWin", "booth-prize");
        ActivationsServices.record(attendee, "ScanToWinWinner", "booth-prize");
        LinkedHashMap<String, byte[]> album = new LinkedHashMap<>();
        // Three bytes serve as the photo's content; the key format ev1/<QR code> matches the one
        // the FanCam tests read after an upload.
        album.put("photo", new byte[] { (byte) 0xFF, (byte) 0xD8, 0 });
        FanCamServices.photos.put("ev1/" + attendee.get("QrCode").getAsString(), album);

        BadgeActivity badges = open();
        RecyclerView grid = badges.findViewById(R.id.badgeView);
        // Expected: check-in locked, winner and photo unlocked, header animated with 3 frames.
        waitFor("the badges", () -> grid(grid).equals(List.of(LOCKED, UNLOCKED_WINNER, UNLOCKED_PHOTO)) && headerFrames(badges) == 3);
    }
}

/*
 * Tests the age gate in front of the UserReg route. Routing there starts AccessCodeActivity with
 * the gated activity named in an extra; a birthday entered as month, day and year is refused under
 * 13 with a toast and nothing stored, and from 13 it is stored as the "accessCode" preference and
 * the gated route opens. validateAge is also checked on the exact thirteenth birthday and one day
 * short of it.
 */
package com.pelvalia.userreg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.pelvalia.AppTestCase;
import com.pelvalia.EAPlay.R;
import com.pelvalia.mobilecore.AppRouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class AgeGateTest extends AppTestCase {

    /**
     * Calendar.MONTH is zero-based, hence the +1; month and day are zero-padded to two digits
     * before the form is submitted.
     */
    private static void enterBirthday(Activity gate, Calendar birthday) {
        ((EditText) gate.findViewById(R.id.editText2)).setText(String.format("%02d", birthday.get(Calendar.MONTH) + 1));
        ((EditText) gate.findViewById(R.id.editText3)).setText(String.format("%02d", birthday.get(Calendar.DAY_OF_MONTH)));
        ((EditText) gate.findViewById(R.id.editText4)).setText(String.valueOf(birthday.get(Calendar.YEAR)));
        gate.findViewById(R.id.submitBtn).performClick();
    }

    /**
     * Null means the gate stored no code.
     */
    private static String storedCode() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("accessCode", null);
    }

    @Test
    public void theGateRefusesUnder13AndOpensTheGatedRouteFrom13() throws Exception {
        AppRouter.routeTo(Robolectric.buildActivity(Activity.class).setup().get(), "UserReg");
        Intent gateIntent = nextStartedActivity();
        assertEquals(AccessCodeActivity.class.getName(), gateIntent.getComponent().getClassName());
        // The gate is told the activity the route's own type maps to.
        assertEquals(UserRegActivity.class.getName(), gateIntent.getStringExtra(AppRouter.INTENT_EXTRA_CLASS));
        Activity gate = Robolectric.buildActivity(AccessCodeActivity.class, gateIntent).setup().get();

        Calendar twelve = Calendar.getInstance();
        twelve.add(Calendar.YEAR, -12);
        enterBirthday(gate, twelve);
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry, this app is for ages 13 and above!"));
        assertNull(storedCode());
        // The application shadow has no started intent, so a refused birthday opens nothing.
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Calendar thirteen = Calendar.getInstance();
        thirteen.add(Calendar.YEAR, -13);
        // One extra day past thirteen years keeps the birthday on the passing side.
        thirteen.add(Calendar.DAY_OF_MONTH, -1);
        enterBirthday(gate, thirteen);
        Intent gated = nextStartedActivity();
        assertEquals(UserRegActivity.class.getName(), gated.getComponent().getClassName());
        assertEquals("UserReg", routeOf(gated).RouteKey);
        // The stored code is the birthday as zero-padded month/day/four-digit year.
        assertEquals(String.format("%02d/%02d/%d", thirteen.get(Calendar.MONTH) + 1, thirteen.get(Calendar.DAY_OF_MONTH), thirteen.get(Calendar.YEAR)), storedCode());
    }

    @Test
    public void anEmptyDateAsksForTheDate() throws Exception {
        // The gate is opened straight from a route intent and submitted with no fields filled in.
        Activity gate = Robolectric.buildActivity(AccessCodeActivity.class, routeIntent(UserRegActivity.class, "UserReg")).setup().get();
        gate.findViewById(R.id.submitBtn).performClick();
        waitFor("the message", () -> "Enter your date of birth".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedCode());
    }

    @Test
    public void thirteenYearsToTheDayPassesAndADayLessFails() {
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -13);
        // validateAge receives Calendar's zero-based month as is; exactly thirteen years ago today
        // must pass, and moving the birthday a day later must fail.
        assertTrue(AccessCodeActivity.validateAge(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH)));
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(AccessCodeActivity.validateAge(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH)));
    }
}

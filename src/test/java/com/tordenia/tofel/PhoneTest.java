/*
 * Checks how MainActivity turns a permission answer into a phone number for permissionCallback,
 * and how it looks up and normalizes numbers. setUp starts the app without an accepted agreement,
 * gives the shadow TelephonyManager a formatted line number and points the callback at the results
 * list. answer passes a result to onRequestPermissionsResult and returns that same list, so a test
 * can see how many numbers were delivered in total.
 */
package com.tordenia.tofel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The phone number that answers the permission request with code 4108. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private static final String[] PERMISSIONS = {"android.permission.READ_PHONE_NUMBERS"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private MainActivity activity;
    private ShadowTelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        activity = AppState.start(app, 0);
        telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        // The number is formatted with a country prefix and separators; it is expected back as the
        // eleven digits "13800138000".
        telephony.setLine1Number("+86 138-0013-8000");
        activity.permissionCallback = results::add;
    }

    private List<String> answer(int requestCode, int... grantResults) {
        activity.onRequestPermissionsResult(requestCode, PERMISSIONS, grantResults);
        return results;
    }

    @Test
    public void grantedRequestGivesTheLineNumberOnce() {
        assertEquals(Collections.singletonList("13800138000"), answer(4108, 0));
        // The second answer adds nothing, so the callback is used for one result only.
        assertEquals(Collections.singletonList("13800138000"), answer(4108, 0));
    }

    @Test
    public void deniedCancelledOrOtherRequestsGiveNoNumber() {
        // Any other request code delivers nothing.
        assertTrue(answer(1, 0).isEmpty());
        // A denied grant (-1) delivers "".
        assertEquals(Collections.singletonList(""), answer(4108, -1));
        // The callback is set again because the denied answer above used it up.
        activity.permissionCallback = results::add;
        // An empty grant array, as from a cancelled request, also delivers "".
        assertEquals(Arrays.asList("", ""), answer(4108));
    }

    @Test
    public void subscriptionsComeBeforeTheLineNumberAndRefusalsCountAsNone() {
        ShadowSubscriptionManager subscriptions = shadowOf(activity.getSystemService(SubscriptionManager.class));
        subscriptions.setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setNumber("12345").buildSubscriptionInfo(),
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(2).setNumber("139 0013 9000").buildSubscriptionInfo());
        // "12345" from the first subscription is not eleven digits, so the second subscription's
        // number is the one found.
        assertEquals("13900139000", activity.findPhoneNumber());
        // Once subscription 1 has a phone number of its own, that one is found ahead of the second
        // subscription's.
        subscriptions.setPhoneNumber(1, "+86 137 0013 7000");
        assertEquals("13700137000", activity.findPhoneNumber());

        subscriptions.setActiveSubscriptionInfos();
        // With no subscriptions and the phone-state permission refused, the lookup gives ""
        // instead of failing.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("", activity.findPhoneNumber());
    }

    @Test
    public void normalizeKeepsTheLastElevenDigitsStartingWithOne() {
        // Only the last eleven digits are kept, and they must start with 1: "008613800138000"
        // gives "13800138000", "23800138000" starts with 2, and "1380013800" has ten digits.
        assertEquals("13800138000", MainActivity.normalizePhoneNumber("008613800138000"));
        assertEquals("15550109999", MainActivity.normalizePhoneNumber("+1 (555) 010-9999"));
        assertEquals("", MainActivity.normalizePhoneNumber("23800138000"));
        assertEquals("", MainActivity.normalizePhoneNumber("1380013800"));
        assertEquals("", MainActivity.normalizePhoneNumber(null));
    }
}

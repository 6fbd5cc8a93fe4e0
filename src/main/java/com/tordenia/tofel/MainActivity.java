/*
 * Sets up AdLauncher on creation, but only after a stored user agreement version shows acceptance.
 * It also answers a permission request by looking up the device's phone number. The lookup checks
 * active subscriptions and then the line-1 number, passing each candidate through
 * normalizePhoneNumber, which returns the last eleven digits or an empty string. The
 * permissionCallback field has to be set before the request is made, or the result reaches no one.
 */
package com.tordenia.tofel;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import ads.plugin.AdLauncher;
import ads.plugin.AdMethodHandler;
import ads.plugin.AdTask;
import ads.plugin.BannerViewFactory;
import ads.plugin.DeviceVendor;

import channel.CallChannel;

import engine.EngineMessenger;

import io.flutter.plugin.platform.PlatformViewRegistry;

import phone.PhoneNumberCallback;

import java.util.Collections;
import java.util.List;

import kotlin.text.StringsKt;

import ui.MediaDescriptionUriHelper;

public final class MainActivity extends MediaDescriptionUriHelper {
    public PhoneNumberCallback permissionCallback;

    /**
     * Null is treated as empty. Non-digits are stripped, so "+1 (555) 010-9999" becomes
     * "15550109999".
     */
    public static String normalizePhoneNumber(String value) {
        if (value == null) {
            value = "";
        }
        StringBuilder builder = new StringBuilder();
        int currentIndex = 0;
        int length = value.length();
        while (currentIndex < length) {
            char c = value.charAt(currentIndex);
            if (Character.isDigit(c)) {
                builder.append(c);
            }
            currentIndex++;
        }
        String digits = builder.toString();
        // When there are eleven or more digits, only the last eleven are kept: "008613800138000",
        // with fifteen digits, gives "13800138000".
        if (digits.length() >= 11) {
            String lastEleven = digits.substring(digits.length() - 11);
            // Only numbers that start with "1" are returned. Any other string, and any
            // input with fewer than eleven digits, gives the empty string.
            if (lastEleven.startsWith("1")) {
                return lastEleven;
            }
        }
        return "";
    }

    /**
     * Returns the first non-empty normalised number in this order: per subscription,
     * getPhoneNumber (API 33 and up) and then getNumber, followed by getLine1Number. A
     * SecurityException counts as no number. The result is an empty string when nothing matches.
     */
    public final String findPhoneNumber() {
        String normalized;
        List<SubscriptionInfo> subscriptions;
        String number;
        SubscriptionManager subscriptionManager = getSystemService(SubscriptionManager.class);
        if (subscriptionManager != null) {
            try {
                subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            } catch (SecurityException e) {
                subscriptions = null;
            }
        } else {
            subscriptions = null;
        }
        if (subscriptions == null) {
            subscriptions = Collections.emptyList();
        }
        for (SubscriptionInfo subscriptionInfo : subscriptions) {
            if (Build.VERSION.SDK_INT >= 33 && subscriptionManager != null) {
                try {
                    number = subscriptionManager.getPhoneNumber(subscriptionInfo.getSubscriptionId());
                } catch (SecurityException e) {
                    number = "";
                }
                normalized = normalizePhoneNumber(number);
                if (normalized.length() > 0) {
                    return normalized;
                }
            }
            normalized = normalizePhoneNumber(subscriptionInfo.getNumber());
            if (normalized.length() > 0) {
                return normalized;
            }
        }
        // Reached only when no subscription gave a usable number. A null here is turned into an
        // empty string by normalizePhoneNumber.
        TelephonyManager telephonyManager = getSystemService(TelephonyManager.class);
        String line1Number = null;
        if (telephonyManager != null) {
            try {
                line1Number = telephonyManager.getLine1Number();
            } catch (SecurityException e) {
            }
        }
        return normalizePhoneNumber(line1Number);
    }

    /** Joins the ad plugin to the engine: its method channel and the banner platform view. */
    @Override
    public final void configureFlutterEngine(EngineMessenger messenger, PlatformViewRegistry registry) {
        new CallChannel(messenger, "elementary/ads").setHandler(new AdMethodHandler());
        registry.registerViewFactory("elementary/ad_banner", new BannerViewFactory(messenger, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Accepted user agreement version, stored by the Flutter side.
        Object storedVersion = getSharedPreferences("FlutterSharedPreferences", MODE_PRIVATE).getAll().get("flutter.UserAgreementHtml_mv");
        // The preference may be stored as an Integer, a Long or a String. A Long is narrowed to
        // int. Any other type, or a string that is no int, counts as version 0.
        int agreementVersion;
        if (storedVersion instanceof Integer) {
            agreementVersion = ((Number) storedVersion).intValue();
        } else if (storedVersion instanceof Long) {
            agreementVersion = (int) ((Number) storedVersion).longValue();
        } else if (storedVersion instanceof String) {
            Integer parsed = StringsKt.toIntOrNull((String) storedVersion);
            agreementVersion = parsed != null ? parsed : 0;
        } else {
            agreementVersion = 0;
        }
        // Version 0 means no accepted agreement, so none of the AdLauncher setup runs.
        if (agreementVersion >= 1) {
            AdLauncher.initTt(getApplication());
            if (DeviceVendor.isVivoDevice()) {
                AdLauncher.initVivo(getApplication());
            }
            if (!DeviceVendor.isXiaomiDevice()) {
                // A task is queued on AdLauncher.executor on every device where isXiaomiDevice
                // returns false.
                AdLauncher.executor.execute(new AdTask(10, this));
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        String phoneNumber;
        // Only request code 4108 is handled here. All other codes go to the superclass.
        if (requestCode == 4108) {
            PhoneNumberCallback callback = this.permissionCallback;
            // The callback is cleared before it is used, so it fires at most once per request. A
            // repeated result with no callback pending does nothing.
            this.permissionCallback = null;
            // Only the first entry is checked. An empty array, as from a cancelled request,
            // yields "".
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneNumber = findPhoneNumber();
            } else {
                phoneNumber = "";
            }
            if (callback != null) {
                callback.onResult(phoneNumber);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

// Stand-in for the Google Mobile Ads consent SDK (not served here): keeps the consent status and
// the debug geography in SharedPreferences on the device and asks no server.
// Location rule: the device is "in the EEA or unknown" unless the debug geography says NOT_EEA,
// since without a server the location is unknown.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS_NAME = "consent_information";
    private static final String KEY_CONSENT_STATUS = "consent_status";
    private static final String KEY_DEBUG_GEOGRAPHY = "debug_geography";

    private static ConsentInformation instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application, as one per process on a device: a new application (a new
     * process, or a new test under Robolectric) gets a new instance over its own preferences.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    /**
     * Answers on the main thread with the stored status (UNKNOWN when none was stored). The
     * publisher ids are not used.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        final ConsentStatus status = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(status);
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return getDebugGeography() != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    public DebugGeography getDebugGeography() {
        return DebugGeography.valueOf(prefs.getString(KEY_DEBUG_GEOGRAPHY,
                DebugGeography.DEBUG_GEOGRAPHY_DISABLED.name()));
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        prefs.edit().putString(KEY_DEBUG_GEOGRAPHY, debugGeography.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs.edit().putString(KEY_CONSENT_STATUS, consentStatus.name()).apply();
    }

    /**
     * Forgets the stored consent status. The debug geography is a test setting and stays.
     */
    public void reset() {
        prefs.edit().remove(KEY_CONSENT_STATUS).apply();
    }
}

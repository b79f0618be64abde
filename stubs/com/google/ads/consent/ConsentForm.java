// Stand-in for the Google Mobile Ads consent SDK (not served here): the consent form is a plain
// AlertDialog listing the options its builder enabled. The chosen status is stored in
// ConsentInformation and reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private static final String TAG = "ConsentForm";
    private static final String OPTION_PERSONALIZED = "Personalized ads";
    private static final String OPTION_NON_PERSONALIZED = "Non-personalized ads";
    private static final String OPTION_AD_FREE = "Ad-free (paid)";

    private final Context context;
    private final ConsentFormListener listener;
    private final List<String> options = new ArrayList<>();

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        if (builder.personalized) options.add(OPTION_PERSONALIZED);
        if (builder.nonPersonalized) options.add(OPTION_NON_PERSONALIZED);
        if (builder.adFree) options.add(OPTION_AD_FREE);
    }

    /**
     * The form's file name is only logged: the dialog's text is built in. Reports
     * onConsentFormLoaded on the main thread.
     */
    public void load(String formFileName) {
        Log.d(TAG, "load " + formFileName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * Opens the dialog whether or not load was called, whereas the SDK's form is shown only once
     * its loading has finished.
     */
    public void show() {
        final String[] items = options.toArray(new String[0]);
        new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setCancelable(false)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close(items[which]);
                    }
                })
                .show();
        if (listener != null) listener.onConsentFormOpened();
    }

    private void close(String option) {
        ConsentStatus status = ConsentStatus.UNKNOWN;
        if (OPTION_PERSONALIZED.equals(option)) status = ConsentStatus.PERSONALIZED;
        if (OPTION_NON_PERSONALIZED.equals(option)) status = ConsentStatus.NON_PERSONALIZED;
        boolean adFree = OPTION_AD_FREE.equals(option);
        if (!adFree) ConsentInformation.getInstance(context).setConsentStatus(status);
        if (listener != null) listener.onConsentFormClosed(status, adFree);
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        /**
         * The privacy policy URL is not shown by this stand-in.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
            // A null privacy policy URL is accepted here, while the SDK refuses to build a
            // ConsentForm without one and throws IllegalArgumentException.
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}

// Stand-in for Google Mobile Ads (not served here): a placeholder banner, a plain grey box of the
// ad size with the word "Ad", or "Ad (non-personalized)" once a request asks AdMob for
// non-personalized ads ("npa" = "1" in its AdMobAdapter extras). loadAd reports onAdLoaded on the
// main thread to the listener set at that time, so a listener set right after loadAd still hears
// it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private TextView box;

    public AdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        box = new TextView(getContext());
        box.setText("Ad");
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.parseColor("#424242"));
        box.setBackgroundColor(Color.parseColor("#E0E0E0"));
        addView(box, new LayoutParams(Math.round(adSize.getWidth() * density),
                Math.round(adSize.getHeight() * density), Gravity.CENTER_HORIZONTAL));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("AdView", "loadAd " + adUnitId);
        Bundle extras = adRequest.getNetworkExtrasBundle(AdMobAdapter.class);
        box.setText(extras != null && "1".equals(extras.getString("npa")) ? "Ad (non-personalized)" : "Ad");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }
}

// Stand-in for Google Mobile Ads (not served here): the AdMob network, under whose class an ad
// request carries its network extras, such as "npa" = "1" for non-personalized ads.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

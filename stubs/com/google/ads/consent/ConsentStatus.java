// Stand-in for the Google Mobile Ads consent SDK (not served here): the user's ads consent choice.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}

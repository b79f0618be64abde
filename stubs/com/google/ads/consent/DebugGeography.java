// Stand-in for the Google Mobile Ads consent SDK (not served here): a test setting that decides
// whether the device counts as being in the EEA. DISABLED is the value when nothing was set.
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED,
    DEBUG_GEOGRAPHY_EEA,
    DEBUG_GEOGRAPHY_NOT_EEA
}

// Stand-in for MaterialShowcaseView (not served here): remembers in SharedPreferences which
// showcase ids have already been shown.
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {
    private static final String PREFS_NAME = "showcase_prefs";

    private final SharedPreferences prefs;
    private final String showcaseId;

    public PrefsManager(Context context, String showcaseId) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.showcaseId = showcaseId;
    }

    public boolean hasFired() {
        return prefs.getBoolean(showcaseId, false);
    }

    public void setFired() {
        prefs.edit().putBoolean(showcaseId, true).apply();
    }

    public static void resetAll(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

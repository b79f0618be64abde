// Stand-in for MaterialShowcaseView (not served here): shows its items one after another over the
// activity, each after the config's delay; dismissing one shows the next. It does nothing when
// its id has already fired, and marks the id fired as it starts.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    private final Activity activity;
    private final PrefsManager prefsManager;
    private final List<MaterialShowcaseView> items = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShowcaseConfig config = new ShowcaseConfig();
    private MaterialShowcaseView current;
    private int next;

    private final Runnable showCurrent = new Runnable() {
        @Override
        public void run() {
            ViewGroup parent = config.getRenderOverNavigationBar()
                    ? (ViewGroup) activity.getWindow().getDecorView()
                    : (ViewGroup) activity.findViewById(android.R.id.content);
            current.show(parent, new Runnable() {
                @Override
                public void run() {
                    showNext();
                }
            });
        }
    };

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        prefsManager = new PrefsManager(activity, sequenceId);
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(MaterialShowcaseView item) {
        items.add(item);
    }

    public void start() {
        if (prefsManager.hasFired()) return;
        prefsManager.setFired();
        next = 0;
        showNext();
    }

    /**
     * Removes the item on screen; the rest are not shown.
     */
    public void stop() {
        handler.removeCallbacks(showCurrent);
        if (current != null) current.remove();
        current = null;
        next = items.size();
    }

    private void showNext() {
        if (next >= items.size()) {
            current = null;
            return;
        }
        current = items.get(next++);
        handler.postDelayed(showCurrent, config.getDelay());
    }
}

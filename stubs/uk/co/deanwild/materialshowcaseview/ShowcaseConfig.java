// Stand-in for MaterialShowcaseView (not served here): settings of a sequence. delay is the wait
// in milliseconds before each item shows; renderOverNavigationBar puts the items on the window's
// decor view (else on the activity's content view).
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    private long delay;
    private boolean renderOverNavigationBar;

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public boolean getRenderOverNavigationBar() {
        return renderOverNavigationBar;
    }

    public void setRenderOverNavigationBar(boolean renderOverNavigationBar) {
        this.renderOverNavigationBar = renderOverNavigationBar;
    }
}

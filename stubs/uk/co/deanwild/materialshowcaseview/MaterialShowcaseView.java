// Stand-in for MaterialShowcaseView (not served here): one showcase step, a view over the whole
// window painting the mask colour everywhere but the target's rectangle, with the tooltip placed
// below the target (above it when the target is in the lower half). The hole is always the
// target's rectangle.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final Paint paint = new Paint();
    private final Rect targetRect = new Rect();
    private final int margin;
    private View target;
    private ShowcaseTooltip toolTip;
    private boolean dismissOnTouch;
    private int maskColour = 0xCC000000;
    private TextView toolTipView;
    private Runnable onDismissed;

    private MaterialShowcaseView(Context context) {
        super(context);
        margin = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnTouch) dismiss();
            }
        });
    }

    void show(ViewGroup parent, Runnable onDismissed) {
        this.onDismissed = onDismissed;
        if (toolTip != null && toolTipView == null) {
            toolTipView = toolTip.createView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(toolTipView, params);
        }
        // Appears at once with no fade-in, whereas the library fades the showcase in when it shows
        // it.
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }

    private void dismiss() {
        remove();
        if (onDismissed != null) onDismissed.run();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(at);
        int x = at[0] - own[0];
        int y = at[1] - own[1];
        targetRect.set(x, y, x + target.getWidth(), y + target.getHeight());
        if (toolTipView != null) {
            int w = toolTipView.getMeasuredWidth();
            int h = toolTipView.getMeasuredHeight();
            int tx = Math.max(margin, Math.min(targetRect.centerX() - w / 2, getWidth() - w - margin));
            int ty = targetRect.centerY() < getHeight() / 2 ? targetRect.bottom + margin : targetRect.top - h - margin;
            toolTipView.layout(tx, ty, tx + w, ty + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(maskColour);
        canvas.drawRect(0, 0, w, targetRect.top, paint);
        canvas.drawRect(0, targetRect.bottom, w, h, paint);
        canvas.drawRect(0, targetRect.top, targetRect.left, targetRect.bottom, paint);
        canvas.drawRect(targetRect.right, targetRect.top, w, targetRect.bottom, paint);
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setToolTip(ShowcaseTooltip toolTip) {
            view.toolTip = toolTip;
            return this;
        }

        /**
         * The hole is a rectangle in any case.
         */
        public Builder withRectangleShape() {
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            view.maskColour = maskColour;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}

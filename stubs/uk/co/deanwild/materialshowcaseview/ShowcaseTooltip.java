// Stand-in for MaterialShowcaseView (not served here): the text shown next to a showcase target,
// drawn as a white box with rounded corners (corner = radius in pixels).
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class ShowcaseTooltip {
    private int corner;
    private int textColor = Color.BLACK;
    private String text = "";

    private ShowcaseTooltip() {
    }

    public static ShowcaseTooltip build(Context context) {
        return new ShowcaseTooltip();
    }

    public ShowcaseTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ShowcaseTooltip textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ShowcaseTooltip text(String text) {
        this.text = text;
        return this;
    }

    /**
     * This stub draws a plain rounded white box with a fixed 12dp padding and 16sp text, with no
     * arrow toward the target as the library's tooltip has.
     */
    TextView createView(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(corner);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setBackground(background);
        view.setPadding(padding, padding, padding, padding);
        view.setTextColor(textColor);
        view.setTextSize(16);
        view.setText(text);
        return view;
    }
}

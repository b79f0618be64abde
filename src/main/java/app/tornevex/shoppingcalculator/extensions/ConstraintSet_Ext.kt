/*
 * Pins a view's four edges to the same edges of a parent view by their ids, so the view fills the
 * parent once the set is applied.
 */
package app.tornevex.shoppingcalculator.extensions

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet

/**
 * constraintSet.match(view, parentView)
 */
fun ConstraintSet.match(view: View, parentView: View) {
    connect(view.id, ConstraintSet.TOP, parentView.id, ConstraintSet.TOP)
    connect(view.id, ConstraintSet.START, parentView.id, ConstraintSet.START)
    connect(view.id, ConstraintSet.END, parentView.id, ConstraintSet.END)
    connect(view.id, ConstraintSet.BOTTOM, parentView.id, ConstraintSet.BOTTOM)
}

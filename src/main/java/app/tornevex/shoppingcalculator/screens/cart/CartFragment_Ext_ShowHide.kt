/*
 * Moves a calculator panel and a toolbar on and off the bottom of the cart screen by re-anchoring
 * them in a ConstraintSet, and keeps bottomView's height equal to whatever currently fills the
 * bottom. Keyboard callbacks hide the panel that actionMode selects and later restore it, while
 * the two animated switch methods are the only places that change actionMode. Constraint helpers
 * keep calculator.isAlreadyShown in step with the calculator's anchoring. Layout-change listeners
 * compare each panel's top with bottomView's top and re-run the animated switch when they differ.
 * The file also sizes the calculator's guideline rows and toggles the second-currency total
 * section.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View

import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline

import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.extensions.getRootView
import app.tornevex.shoppingcalculator.extensions.hideKeyboard
import app.tornevex.shoppingcalculator.utils.AppUtil

import timber.log.Timber

// The layout's views, read from the fragment's binding
private val CartFragment.cartConstraintLayout get() = binding.cartConstraintLayout
private val CartFragment.cartCalculator get() = binding.cartCalculator
private val CartFragment.cartToolbar get() = binding.cartToolbar
private val CartFragment.showCalculatorImage get() = binding.showCalculatorImage
private val CartFragment.bottomView get() = binding.bottomView

/**
 * Hides the panel for the current mode and sizes bottomView to the keyboard. actionMode is left
 * unchanged, so keyboardDidHide restores the same panel. Any other mode value does nothing.
 */
fun CartFragment.keyboardDidShow(keyboardHeight: Int) {
    Timber.d("ShowHide.keyboardDidShow(): keyboardHeight = $keyboardHeight")

    when (actionMode) {
        CartFragment.CALCULATOR_MODE -> hideCalculator(keyboardHeight)
        CartFragment.TOOLBAR_MODE -> hideToolbar(keyboardHeight)
    }
}

fun CartFragment.keyboardDidHide() {
    Timber.d("ShowHide.keyboardDidHide()")

    // Each helper nulls its reference after clearing focus, so a later call with nothing tracked
    // returns early.
    clearFocuseToStoreNameEditText()
    clearFocusToItemNameEditText()
    clearFocusToExchangeRateEditText()

    when (actionMode) {
        CartFragment.CALCULATOR_MODE -> showCalculator()
        CartFragment.TOOLBAR_MODE -> showCartToolbar()
    }
}

fun CartFragment.showCalculatorHideToolbar() {
    // actionMode is set first, so the layout-change checks that run after this relayout test
    // against the new mode.
    actionMode = CartFragment.CALCULATOR_MODE
    Timber.d("ShowHide.showCalculatorHideToolbar(): actionMode = $actionMode")

    hideKeyboard()

    // Cloning copies the layout's current constraints, so only the two panels' anchors change when
    // the set is applied.
    val constraintSet = ConstraintSet()
    constraintSet.clone(cartConstraintLayout)

    hideToolbarConstraint(constraintSet)
    showCalculatorConstraint(constraintSet)

    val autoTransition = AutoTransition()
    autoTransition.duration = 200;

    // The transition must begin before applyTo so that the 200 ms AutoTransition animates from the
    // old anchors to the new ones.
    TransitionManager.beginDelayedTransition(cartConstraintLayout, autoTransition);

    constraintSet.applyTo(cartConstraintLayout)

    // The height comes from the last layout pass. Re-anchoring does not resize the panel, but
    // before the first layout this is 0.
    setBottomViewHeight(getCalculatorHeight())
}

fun CartFragment.showCartToolbarHideCalculator() {
    actionMode = CartFragment.TOOLBAR_MODE
    Timber.d("ShowHide.showCartToolbarHideCalculator(): actionMode = $actionMode")

    val constraintSet = ConstraintSet()
    constraintSet.clone(cartConstraintLayout)

    hideCalculatorConstraint(constraintSet)
    showToolbarConstraint(constraintSet)

    val autoTransition = AutoTransition()
    autoTransition.duration = 200;

    TransitionManager.beginDelayedTransition(cartConstraintLayout, autoTransition);

    constraintSet.applyTo(cartConstraintLayout)

    setBottomViewHeight(getCartToolbarHeight())

    // Attaches the calculator button only if no click listener is already set.
    setupCartToolbarListener()
}

/** アニメーションなしでカリキュレーターを表示する */
fun CartFragment.showCalculator() {
    //    既に表示されている場合
    if (calculator.isAlreadyShown) return

    // The early return above depends on isAlreadyShown, which only the constraint helpers set.
    // Unlike showCalculatorHideToolbar, this neither animates nor changes actionMode.
    Timber.d("ShowHide.showCalculator()")

    val constraintSet = ConstraintSet()
    constraintSet.clone(cartConstraintLayout)

    showCalculatorConstraint(constraintSet)

    constraintSet.applyTo(cartConstraintLayout)

    setBottomViewHeight(getCalculatorHeight())
}

fun CartFragment.hideCalculator(keyboardHeight: Int) {
    Timber.d("ShowHide.hideCalculator()")

    // The calculator is reset and the selected item cleared before the panel leaves the screen.
    resetCalculaltor()
    clearSelectedItem()

    val constraintSet = ConstraintSet()
    constraintSet.clone(cartConstraintLayout)

    hideCalculatorConstraint(constraintSet)

    constraintSet.applyTo(cartConstraintLayout)

    // bottomView takes the keyboard's height in place of the calculator's.
    setBottomViewHeight(keyboardHeight)
}

fun CartFragment.showCartToolbar() {
    Timber.d("ShowHide.showCartToolbar()")

    val constraintSet = ConstraintSet()
    constraintSet.clone(cartConstraintLayout)

    showToolbarConstraint(constraintSet)

    constraintSet.applyTo(cartConstraintLayout)

    setupCartToolbarListener()

    setBottomViewHeight(getCartToolbarHeight())
}

/**
 * Unlike hideCalculator, this resets no state; it only re-anchors the toolbar and resizes
 * bottomView.
 */
fun CartFragment.hideToolbar(height: Int) {
    Timber.d("ShowHide.hideToolbar()")

    val constraintSet = ConstraintSet()
    constraintSet.clone(cartConstraintLayout)

    hideToolbarConstraint(constraintSet)

    constraintSet.applyTo(cartConstraintLayout)

    setBottomViewHeight(height)
}

fun CartFragment.setupCartToolbarListener() {
    Timber.d("ShowHide.setupCartToolbarListener()")

    // Returns once any click listener exists, so repeated calls keep the first one.
    if (showCalculatorImage.hasOnClickListeners()) return

    showCalculatorImage.setOnClickListener {
        showCalculatorHideToolbar()
    }
}

fun CartFragment.showCalculatorConstraint(constraintSet: ConstraintSet) {
    Timber.d("ShowHide.showCalculatorConstraint()")

    // Pinning the bottom to the parent's bottom and clearing the top makes the panel sit on the
    // screen's bottom edge at its own height.
    constraintSet.connect(cartCalculator.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
    constraintSet.clear(cartCalculator.id, ConstraintSet.TOP)

    // This flag is set before the set is applied, so callers must apply the set right after.
    calculator.isAlreadyShown = true
}

fun CartFragment.hideCalculatorConstraint(constraintSet: ConstraintSet) {
    Timber.d("ShowHide.hideCalculatorConstraint()")

    // Pinning the top to the parent's bottom places the panel just below the visible area.
    constraintSet.connect(cartCalculator.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
    constraintSet.clear(cartCalculator.id, ConstraintSet.BOTTOM)

    calculator.isAlreadyShown = false
}

fun CartFragment.showToolbarConstraint(constraintSet: ConstraintSet) {
    Timber.d("ShowHide.showToolbarConstraint()")

    // The toolbar uses the same bottom-edge anchoring as the calculator.
    constraintSet.connect(cartToolbar.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
    constraintSet.clear(cartToolbar.id, ConstraintSet.TOP)
}

fun CartFragment.hideToolbarConstraint(constraintSet: ConstraintSet) {
    Timber.d("ShowHide.hideToolbarConstraint()")

    constraintSet.connect(cartToolbar.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
    constraintSet.clear(cartToolbar.id, ConstraintSet.BOTTOM)
}

/**
 * Clears focus from the tracked store-name field and drops the reference, so a later call does
 * nothing.
 */
fun CartFragment.clearFocuseToStoreNameEditText() {
    if (storeNameEditText == null) return

    Timber.d("ShowHide.clearFocuseToStoreNameEditText()")

    storeNameEditText?.clearFocus()
    storeNameEditText = null
}

fun CartFragment.clearFocusToItemNameEditText() {
    if (itemNameWithPostion == null) return

    Timber.d("ShowHide.clearFocusToItemNameEditText()")

    itemNameWithPostion?.itemNameEditText?.clearFocus()
    itemNameWithPostion = null
}

fun CartFragment.clearFocusToExchangeRateEditText() {
    if (exchangeRateEditText == null) return

    Timber.d("ShowHide.clearFocusToExchangeRateEditText()")

    exchangeRateEditText?.clearFocus()
    exchangeRateEditText = null
}

fun CartFragment.getCalculatorHeight(): Int {
    return cartCalculator.height
}

fun CartFragment.getCartToolbarHeight(): Int {
    return cartToolbar.height
}

fun CartFragment.setBottomViewHeight(height: Int) {
    Timber.d("ShowHide.setBottomViewHeight(): height = $height")

    // Assigning the params back through setLayoutParams requests a relayout. Changing the height
    // field alone would not.
    val params = bottomView.layoutParams

    params.height = height

    bottomView.setLayoutParams(params)
}

fun CartFragment.setCalculatorHeight() {
    val basicGuideLine: Int = getHGuideLineHeight()

    Timber.d("ShowHide.setCalculatorHeight(): basicGuideLine = $basicGuideLine")

    // Each guideline is a multiple of one base distance from the calculator's bottom. A base of
    // 100 px puts them at 100, 200, 300 and 400 px.
    cartCalculator.findViewById<Guideline>(R.id.hguideline1).setGuidelineEnd(basicGuideLine)
    cartCalculator.findViewById<Guideline>(R.id.hguideline2).setGuidelineEnd(basicGuideLine * 2)
    cartCalculator.findViewById<Guideline>(R.id.hguideline3).setGuidelineEnd(basicGuideLine * 3)
    cartCalculator.findViewById<Guideline>(R.id.hguideline4).setGuidelineEnd(basicGuideLine * 4)
}

fun CartFragment.getHGuideLineHeight(): Int {
    // The multiplier is 0.5 when width in dp divided by height in pixels is at least 6, and 0.56
    // otherwise.
    val multiplier = if (AppUtil.getScreenWidthDP() / AppUtil.getScreenHeightPixels() >= 6) 0.5 else 0.56

    Timber.d("ShowHide.getHGuideLineHeight(): multiplier = $multiplier")

    // For example, at 360 dp wide with 0.56, the base is 360 × 0.24 × 0.56 = 48.384 dp. That is
    // converted to pixels and truncated.
    return AppUtil.convertDpToPixels((AppUtil.getScreenWidthDP().toDouble() * 0.24 * multiplier).toFloat()).toInt()
}

fun CartFragment.hideKeyboard() {
    // A null provider counts as a hidden keyboard, so nothing happens.
    if (keyboardHeightProvider?.isKeyboardShown() == true) {
        Timber.d("ShowHide.hideKeyboard(): isKeyboardShown = ${keyboardHeightProvider?.isKeyboardShown()}")

        (activity as MainActivity).getRootView().hideKeyboard()
    }
}

fun CartFragment.isCalculatorShown(): Boolean {
    val screenHeight: Int = AppUtil.getScreenHeightPixels()
    val position = IntArray(2)
    cartCalculator.getLocationOnScreen(position)
    // The panel's bottom edge equals its screen y plus its height. A top at 1500 with a height of
    // 600 ends at 2100, past a 1920 screen, so the result is false.
    val bottomY = position[1] + getCalculatorHeight()

    if (bottomY > screenHeight) {
        Timber.d("ShowHide.isCalculatorShown(): No: bottmY = $bottomY, screenHeight=$screenHeight")
        return false
    }

    Timber.d("ShowHide.isCalculatorShown(): Yes: bottmY = $bottomY, screenHeight=$screenHeight")
    return true
}

/**
 * With no provider, the keyboard counts as hidden.
 */
fun CartFragment.isKeyboardShown() = keyboardHeightProvider?.isKeyboardShown() ?: false

fun CartFragment.onCartCalculatorLayoutChanged() {
    // Each call adds another listener. On a bad position the calculator is reset and the full
    // animated switch re-anchors it.
    cartCalculator.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (!isCalculatorPositionValid()) {
            Timber.d("ShowHide.onCartCalculatorLayoutChanged(): invalid calculator position")
            resetCalculaltor()
            showCalculatorHideToolbar()
        }
    }
}

fun CartFragment.isCalculatorPositionValid(): Boolean {
    // While the keyboard is up the panels are hidden and bottomView holds the keyboard's height,
    // so no comparison is made.
    if (isKeyboardShown()) return true

    // The check applies only in calculator mode and only once bottomView has a positive top. A
    // bottomView top of 1320 against a calculator top of 1400 counts as invalid.
    if(actionMode == CartFragment.CALCULATOR_MODE && bottomView.top>0 && bottomView.top != cartCalculator.top) {
        Timber.d("ShowHide.onCartCalculatorLayoutChanged():  No actionMode = $actionMode, bottomView.top = ${bottomView.top}, cartCalculator.top = ${cartCalculator.top}")
        return false
    }

    Timber.d("ShowHide.onCartCalculatorLayoutChanged(): Yes actionMode = $actionMode, bottomView.top = ${bottomView.top}, cartCalculator.top = ${cartCalculator.top}")
    return true
}

fun CartFragment.onCartToolbarLayoutChanged() {
    cartToolbar.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (!isCartToolbarPositionValid()) {
            Timber.d("ShowHide.onCartToolbarLayoutChanged(): invalid cart toolbar position")
            // Unlike the calculator listener, this does not reset the calculator before switching.
            showCartToolbarHideCalculator()
        }
    }
}

fun CartFragment.isCartToolbarPositionValid(): Boolean {
    if (isKeyboardShown()) return true

    // There is no positive-top guard here, so a bottomView top of 0 with the toolbar elsewhere
    // counts as invalid.
    if(actionMode == CartFragment.TOOLBAR_MODE && bottomView.top != cartToolbar.top) {
        Timber.d("ShowHide.onCartToolbarLayoutChanged(): No actionMode = $actionMode, bottomView.top = ${bottomView.top}, cartToolbar.top = ${cartToolbar.top}")
        return false
    }

    Timber.d("ShowHide.onCartToolbarLayoutChanged(): Yes actionMode = $actionMode, bottomView.top = ${bottomView.top}, cartToolbar.top = ${cartToolbar.top}")
    return true
}

/**
 * A tap on the total section shows or hides the second-currency total, and the choice is saved
 * with the list. Taps before the cart has loaded are ignored.
 */
fun CartFragment.setTotalSectionListener() {
    binding.totalSection.setOnClickListener {
        // Until loadingFinished is true, taps leave showSec and the views unchanged.
        if (!loadingFinished) return@setOnClickListener

        // The flag is flipped first, so the arrow, the section and the fetch below all read the
        // new value.
        viewModel.updateShowSecInList()
        Timber.d("ShowHide.setTotalSectionListener(): showSec = ${viewModel.shoppingList.showSec}")

        updateTotalSectionArrowDisplay()
        showHideSecTotalSection()

        // Only a list without a stored rate goes to the network here.
        if (viewModel.shoppingList.showSec) {
            fetchExchangeRate()
        }
    }
}

/**
 * The arrow points up while the second-currency total is shown and down while it is hidden.
 */
fun CartFragment.updateTotalSectionArrowDisplay() {
    binding.arrowImage.rotation = if (viewModel.shoppingList.showSec) 180f else 0f
}

fun CartFragment.showHideSecTotalSection() {
    // GONE removes the section and its border from layout together, so no empty space is left.
    val visibility = if (viewModel.shoppingList.showSec) View.VISIBLE else View.GONE
    Timber.d("ShowHide.showHideSecTotalSection(): showSec = ${viewModel.shoppingList.showSec}")

    binding.secTotalSection.visibility = visibility
    binding.secTotalSectionBottomBorder.visibility = visibility
}

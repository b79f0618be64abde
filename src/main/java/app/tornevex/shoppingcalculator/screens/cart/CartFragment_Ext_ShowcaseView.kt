/*
 * Decides whether and when to run a one-time quick-start tutorial over the cart's calculator, then
 * builds and runs it. showcaseHandler shows it at once for ad-free users. Otherwise it waits on
 * two one-shot observers: an EU-user event from the fragment's view model and a readiness flag
 * from the activity's view model, each removing itself after its first value. showcaseView first
 * asks with a non-cancelable dialog. presentShowcaseView then chains five highlighted calculator
 * controls under the same SHOWCASE_ID key that showcaseHandler and showcaseView check, and keeps
 * the started sequence so stopShowcaseView can end it.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.app.AlertDialog
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import app.tornevex.shoppingcalculator.MainActivity
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.utils.Constants
import timber.log.Timber
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.PrefsManager
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig
import uk.co.deanwild.materialshowcaseview.ShowcaseTooltip

/**
 * Shows the tutorial at most once. The SHOWCASE_ID key is the same one the sequence uses, so once
 * it has fired, this returns early.
 */
fun CartFragment.showcaseHandler() {
    //if already exist, don't popup the showcaseView.
    if (PrefsManager(context, Constants.SHOWCASE_ID).hasFired()) {
        return
    }

    // Ad-free users skip the EU check and go straight to the prompt.
    if (MainApplication.instance.adsFree){
        //no ads, still show tutorial
        showcaseView()
        return
    }

    // The observer below acts only on a true result, so for a non-EU user this path shows nothing
    // and the activity-driven path decides instead.
    viewModel.checkEuUser()
    //listen to the event
    viewModel.isEuUerEvent().observe(viewLifecycleOwner, Observer { isEuUser ->
        Timber.d("showTutorial for EU User: $isEuUser")
        //clear the observer
        viewModel.isEuUerEvent().removeObservers(viewLifecycleOwner)
        // Removing the observers before acting makes this a one-shot listener; a false value is
        // dropped without retrying.
        if(isEuUser) {
            showcaseView()
        }
    })

    //for non eu user, wait until the activity reports it is ready to show the tutorial
    showTutorialToNonEuUser()
}

fun CartFragment.showTutorialToNonEuUser(){
    val viewModelFromActivity = (activity as MainActivity).viewModel
    // Both paths are registered together, so either one can trigger the prompt, and showcaseView
    // rechecks the fired flag before showing.
    viewModelFromActivity.readyToShowTutorialForNonEuUser.observe(viewLifecycleOwner, Observer { ready ->
        Timber.d("showTutorial for Non EU User: $ready")
        //clear the observer
        viewModelFromActivity.readyToShowTutorialForNonEuUser.removeObservers(viewLifecycleOwner)
        // Like the EU observer, this detaches after its first value and only acts on true.
        if(ready) {
            showcaseView()
        }
    })
}

fun CartFragment.showcaseView(){
    Timber.d("showcaseView()")
    // Rechecked here because this can be reached from either observer or from the ad-free branch.
    if (PrefsManager(context, Constants.SHOWCASE_ID).hasFired()) {
        return
    }


    val builder = AlertDialog.Builder(context, R.style.MyDialog)
    // Back and outside touches are disabled and only a positive button is set, so the dialog
    // closes only by starting the tutorial.
    builder.setCancelable(false)
        builder.setPositiveButton(resources.getString(R.string.quick_start)) { dialog, which ->
            presentShowcaseView()
        }
    // withCenteredButtons needs the shown dialog, because AlertDialog creates its buttons only
    // when shown.
    builder.show().withCenteredButtons()

}

fun CartFragment.presentShowcaseView() {
    val config = ShowcaseConfig().apply {
        delay = 500L // half second between each showcase view
        renderOverNavigationBar = true
    }

    val tooltipTextColor = Color.parseColor("#007686")
    val maskColour = Color.parseColor("#CC4f5355")
    // The sequence is keyed by the same SHOWCASE_ID the hasFired checks read, which ties the
    // one-time flag to this sequence.
    val sequence = MaterialShowcaseSequence(activity, Constants.SHOWCASE_ID) // set config for sequence
    sequence.setConfig(config)




    //price entry
    var tool =  ShowcaseTooltip.build(activity)
        .corner(30)
        .textColor(tooltipTextColor)
        .text(resources.getString(R.string.enter_price))
    // Items run in the order added: price, quantity, discount label, discount entry, then add
    // button, each dismissed by a touch.
    sequence.addSequenceItem(
        MaterialShowcaseView.Builder(activity)
            .setTarget(calculator.findViewById<AppCompatTextView>(R.id.priceTextView))
            .setToolTip(tool)
            .withRectangleShape()
            .setDismissOnTouch(true)
            .setMaskColour(maskColour).build())


    //quantity entry
    sequence.addSequenceItem(
        MaterialShowcaseView.Builder(activity)
            .setTarget(calculator.findViewById<AppCompatTextView>(R.id.quantityTextView))
            .setToolTip(ShowcaseTooltip.build(activity)
                .corner(30)
                .textColor(tooltipTextColor)
                .text(resources.getString(R.string.enter_quantity)))
            .withRectangleShape()
            .setDismissOnTouch(true)
            .setMaskColour(maskColour).build())


    //discount
    sequence.addSequenceItem(
        MaterialShowcaseView.Builder(activity)
            .setTarget(calculator.findViewById<AppCompatButton>(R.id.discountLabel))
            .setToolTip(ShowcaseTooltip.build(activity)
                .corner(30)
                .textColor(tooltipTextColor)
                .text(resources.getString(R.string.change_discount)))
            .withRectangleShape()
            .setDismissOnTouch(true)
            .setMaskColour(maskColour).build())


    //discount entry
    sequence.addSequenceItem(
        MaterialShowcaseView.Builder(activity)
            .setTarget(calculator.findViewById<AppCompatTextView>(R.id.discountTextView))
            .setToolTip(ShowcaseTooltip.build(activity)
                .corner(30)
                .textColor(tooltipTextColor)
                .text(resources.getString(R.string.enter_discount)))
            .withRectangleShape()
            .setDismissOnTouch(true)
            .setMaskColour(maskColour).build())

    //add item button
    sequence.addSequenceItem(
        MaterialShowcaseView.Builder(activity)
            .setTarget(calculator.findViewById<AppCompatImageButton>(R.id.addButton))
            .setToolTip(ShowcaseTooltip.build(activity)
                .corner(30)
                .textColor(tooltipTextColor)
                .text(resources.getString(R.string.add_item)))
            .withRectangleShape()
            .setDismissOnTouch(true)
            .setMaskColour(maskColour).build())


    sequence.start()
    // Stored after starting so stopShowcaseView can halt the running sequence.
    showcaseSequence = sequence
}

fun CartFragment.stopShowcaseView(){
    // Does nothing when no sequence has been stored.
    showcaseSequence?.stop()
}

/**
 * Centers the dialog's buttons by giving the bar that holds the positive button horizontal
 * centering, hiding that bar's second child, and giving the positive and negative buttons full
 * width with equal weight.
 */
fun AlertDialog.withCenteredButtons() {

    val positive = getButton(AlertDialog.BUTTON_POSITIVE)
    val negative = getButton(AlertDialog.BUTTON_NEGATIVE)

    val parent = positive.parent as? LinearLayout

    parent?.gravity = Gravity.CENTER_HORIZONTAL
    // Child index 1 is hidden whatever view it is; with fewer than two children getChildAt returns
    // null and nothing happens.
    parent?.getChildAt(1)?.visibility = View.GONE

    val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    layoutParams.weight = 1f
    layoutParams.gravity = Gravity.CENTER

    positive.layoutParams = layoutParams
    // Both buttons get the same params instance.
    negative.layoutParams = layoutParams
    // Only the positive button's label is taken out of all caps.
    positive.isAllCaps = false
}

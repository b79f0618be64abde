/*
 * Keeps the shopping list's second currency and its exchange rate to the first currency in step
 * with the screen. A rate comes from one of three places: the network service, a default from
 * ExchangeRateUtil when the service has no rate or fails, or text typed into the rate field. Every
 * path ends in updateExchangeRate, which normalizes the text, shows it in the field and passes the
 * number to the view model. The listeners connect the currency picker, the refresh icon and the
 * manual-entry label to these paths.
 */
package app.tornevex.shoppingcalculator.screens.cart

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.annotation.StringRes

import app.tornevex.shoppingcalculator.R
import app.tornevex.shoppingcalculator.screens.common.CurrencyItem
import app.tornevex.shoppingcalculator.screens.common.CurrencyListDialogFragment
import app.tornevex.shoppingcalculator.utils.AppUtil
import app.tornevex.shoppingcalculator.utils.ExchangeRateService
import app.tornevex.shoppingcalculator.utils.ExchangeRateUtil
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import app.tornevex.shoppingcalculator.utils.ProgressDialogUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

fun CartFragment.updateExchangeRate(currencyItem: CurrencyItem, exRate: String?) {
    Timber.d("updateExchangeRate(): $exRate")
    // A null rate becomes "0" and empty text becomes "0.0", so both parse to zero.
    var exchangeRate = exRate ?: "0"
    if (exchangeRate.isEmpty())
        exchangeRate = "0.0"
    val exchangeRateDouble = LocaleUtil.stringToDouble(exchangeRate)
    // Parsing and formatting again shows typed and fetched rates in the same locale format.
    exchangeRate = LocaleUtil.doubleToString(exchangeRateDouble)    //  normalize

    Timber.d("updateExchangeRate(): exchangeRate = $exchangeRate, exchangeRateDouble = $exchangeRateDouble")
    // The field is only written while exchangeRateEditText is held, but the view model is updated
    // either way.
    exchangeRateEditText?.setText(exchangeRate)

    viewModel.updateSecCurrency(currencyItem, exchangeRateDouble)
}

internal fun CartFragment.fetchExchangeRate(refresh: Boolean = false) {
    // Both !! calls require the second region and currency to be set, and they throw otherwise.
    val regionCode = viewModel.shoppingList.secRegion!!
    val curCode = viewModel.shoppingList.secCurrency!!
    val ccyItem = CurrencyItem(regionCode, curCode, false)
    // A stored rate is reused unless a refresh is forced.
    if (viewModel.shoppingList.exchangeRate == null || refresh) {
        fetchExchangeRate(viewModel.shoppingList.fstCurrency!!, viewModel.shoppingList.secCurrency!!, ccyItem)
    }
}

internal fun CartFragment.fetchExchangeRate(fstCcy: String, secCcy: String, ccyItem: CurrencyItem) {
    Timber.d("fstCcy: $fstCcy")
    Timber.d("secCcy: $secCcy")
    // With identical currencies the rate is 1 and no request is made.
    if (fstCcy == secCcy) {
        updateExchangeRate(ccyItem, "1.0")
        return
    }

    logFxCurrency(fstCcy, secCcy)

    // The busy dialog is dismissed in both the success callback and the error callback.
    val busyDialog = ProgressDialogUtil.showProgressDialog(context!!)
    // The request runs on the IO scheduler, and its result is delivered on the main thread because
    // the callbacks touch views.
    ExchangeRateService.create()
            .fetchExchangeRate(fstCcy)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    { result ->
                        ProgressDialogUtil.dismiss(busyDialog)
                        Timber.d("busyDialog.dismiss()")
                        // The rates are looked up by the second currency code, and a missing code
                        // falls back to the default rate.
                        val exchangeRate = result.rates[secCcy] ?: ExchangeRateUtil.getDefaultExchangeRate(fstCcy, secCcy)
                        updateExchangeRate(ccyItem, exchangeRate)
                    }, { _ ->
                ProgressDialogUtil.dismiss(busyDialog)
                // A failed request is not reported; the default rate is used instead.
                val exchangeRate = ExchangeRateUtil.getDefaultExchangeRate(fstCcy, secCcy)
                updateExchangeRate(ccyItem, exchangeRate)
            })
}

internal fun CartFragment.manualInputFx(@StringRes resId: Int) {
    Timber.d("manualInputFx()")
    clearupForExchangeRate()
    binding.exchangeRate.text?.clear()
    // Taking focus runs the focus listener, which stores this field in exchangeRateEditText.
    binding.exchangeRate.requestFocus()
    val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    AppUtil.displayToast(context!!, LocaleUtil.getLocalizedString(resId), true)
}

/**
 * Listeners of the second-currency total section. Taps before the cart has loaded are ignored.
 */
fun CartFragment.setSecTotalSectionListener() {
    // The second currency is picked from the currency list; onDone then fetches the new rate.
    binding.secondCurrency.setOnClickListener {
        if (!loadingFinished) return@setOnClickListener
        clearup()
        CurrencyListDialogFragment(viewModel.shoppingList.secRegion!!, this)
            .show(parentFragmentManager, "CurrencyListDialog")
    }

    binding.refreshImage.setOnClickListener {
        if (!loadingFinished) return@setOnClickListener
        clearup()
        fetchExchangeRate(true)
    }

    // The label starts a rate typed in by hand.
    binding.foreignExchange.setOnClickListener {
        if (!loadingFinished) return@setOnClickListener
        manualInputFx(R.string.enter_exchange_rate)
    }

    // The rate in the field is saved when it loses focus.
    binding.exchangeRate.setOnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            exchangeRateEditText = binding.exchangeRate
        } else {
            val ccyItem = CurrencyItem(viewModel.shoppingList.secRegion!!, viewModel.shoppingList.secCurrency!!, false)
            // Losing focus saves whatever was typed, and empty text is saved as a zero rate.
            updateExchangeRate(ccyItem, binding.exchangeRate.text.toString())
        }
    }
}

/**
 * Does nothing unless the exchange rate is being edited. Dropping the reference afterwards makes
 * repeated calls harmless.
 */
fun CartFragment.clearExchangeRateEditText() {
    exchangeRateEditText?.let {
        Timber.d("CartFragment.clearExchangeRateEditText()")
        val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
        // Losing focus saves the rate.
        it.clearFocus()
        exchangeRateEditText = null
    }
}

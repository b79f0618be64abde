/*
 * Tracks which in-app products are unlocked by keeping a "true" config row per product id in the
 * repository and mirroring it into LiveData flags. initPurchasedMap reads the cached rows, sets
 * the three flags and then builds purchasedMap from them. purchase and restorePurchasesIfNeeded
 * both route a product id to one of the purchase methods. Each purchase method writes its config
 * rows, sets its flags and finally sets purchaseCompleted. restorePurchasesIfNeeded skips products
 * whose flag is already true, so it relies on initPurchasedMap having filled the flags first;
 * while they are still null, every listed product is written again.
 */
package app.tornevex.shoppingcalculator.screens.iap

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.ConfigEntity
import app.tornevex.shoppingcalculator.utils.Constants
import java.util.Calendar
import kotlinx.coroutines.launch
import timber.log.Timber

class IapViewModel(val app: Application) : AndroidViewModel(app) {
  val appRepo: AppRepository
  val resources: Resources?

  // To discern what the user has purchased
  var canRemoveAds = MutableLiveData<Boolean>()
  var unlimitedShoppingRegions = MutableLiveData<Boolean>()
  var unlockAllFeatures = MutableLiveData<Boolean>()

  // <ProductId Key, Purchased Value>
  var purchasedMap = MutableLiveData<Map<String, Boolean>>()

  // So that the app knows when user has made a purchase.
  var purchaseCompleted = MutableLiveData<Boolean>()

  init {
    appRepo = (app as MainApplication).appRepository
    resources = (app as MainApplication).resources

    Timber.d("init")
  }

  fun initPurchasedMap() {
    viewModelScope.launch {
      val keys = listOf(
        Constants.IapProductId.REMOVE_ADS.productId,
        Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
        Constants.IapProductId.UNLOCK_ALL_FEATURES.productId
      )

      // Only the three product ids are requested, and a null result leaves every flag unchanged.
      val configs = appRepo.getConfigs(keys)
      configs?.let { list ->
        list.forEach { config ->
          val key = config.key
          // A row whose value is anything other than exactly "true", including "false", sets its
          // flag to false.
          val value = config.value == "true" // if the cached value is "true", returns true. Else, false.
          Timber.d("Key: $key, value: $value")
          // Any other key is ignored, so no flag is touched for it.
          when (key) {
            Constants.IapProductId.REMOVE_ADS.productId -> {
              canRemoveAds.value = value
            }
            Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId -> {
              unlimitedShoppingRegions.value = value
            }
            Constants.IapProductId.UNLOCK_ALL_FEATURES.productId -> {
              unlockAllFeatures.value = value
            }
          }
        }
      }

      // The map is built after the loop so it always has all three keys. For example, if only the
      // remove-ads row exists and holds "true", the other flags stay null and map to false, giving
      // remove-ads true and both others false. None of the purchase methods updates this map.
      purchasedMap.value = mapOf(
        Constants.IapProductId.REMOVE_ADS.productId to (canRemoveAds.value ?: false),
        Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId to (unlimitedShoppingRegions.value ?: false),
        Constants.IapProductId.UNLOCK_ALL_FEATURES.productId to (unlockAllFeatures.value ?: false)
      )
    }
  }

  /**
   * An id matching none of the three products does nothing.
   */
  fun purchase(productId: String) {

    if (productId == Constants.IapProductId.REMOVE_ADS.productId) {
      purchaseRemoveAds()

    } else if (productId == Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId) {
      purchaseUnlimitedShoppingRegions()

    } else if (productId == Constants.IapProductId.UNLOCK_ALL_FEATURES.productId) {
      purchaseUnlockAllFeatures()
    }
  }

  fun purchaseRemoveAds() {
    Timber.d("Purchased [${Constants.IapProductId.REMOVE_ADS.productId}]")
    viewModelScope.launch {
      val configEntity = ConfigEntity(
        Constants.IapProductId.REMOVE_ADS.productId,
        "true",
        Calendar.getInstance()
      )
      // The flag is set only after this write returns, so observers never see true before the row
      // is stored.
      appRepo.deleteAndCreateConfig(configEntity)

      canRemoveAds.value = true

      Timber.d("Update adsFree cache in MainApplication")
      // Updates the application-wide ads-free cache as well as this ViewModel's flag, so that
      // cache follows the purchase without re-reading the database.
      MainApplication.instance.adsFree = true
      // Set last, after the row, the flag and the cache, so anything reacting to it sees the full
      // new state.
      purchaseCompleted.value = true
    }
  }

  fun purchaseUnlimitedShoppingRegions() {
    Timber.d("Purchased [${Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId}]")

    viewModelScope.launch {
      val configEntity = ConfigEntity(
        Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
        "true",
        Calendar.getInstance()
      )
      appRepo.deleteAndCreateConfig(configEntity)

      unlimitedShoppingRegions.value = true

      purchaseCompleted.value = true
    }
  }

  fun purchaseUnlockAllFeatures() {
    Timber.d("Purchased [${Constants.IapProductId.UNLOCK_ALL_FEATURES.productId}]")
    viewModelScope.launch {
      // One timestamp is shared so that all three rows record the same purchase time.
      val currentTime = Calendar.getInstance()

      val configEntity = ConfigEntity(
        Constants.IapProductId.UNLOCK_ALL_FEATURES.productId,
        "true",
        currentTime
      )

      // Buying everything also records the two single products, so a later initPurchasedMap sets
      // all three flags from the stored rows.
      val configEntity2 = ConfigEntity(
        Constants.IapProductId.REMOVE_ADS.productId,
        "true",
        currentTime
      )

      val configEntity3 = ConfigEntity(
        Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId,
        "true",
        currentTime
      )

      val entityList: List<ConfigEntity> = listOf(
        configEntity,
        configEntity2,
        configEntity3
      )

      // The three rows are written in one repository call before any flag changes.
      appRepo.deleteAndCreateConfigs(entityList)

      unlockAllFeatures.value = true
      canRemoveAds.value = true
      // Same application cache as in purchaseRemoveAds, because this purchase also covers ad
      // removal.
      MainApplication.instance.adsFree = true
      unlimitedShoppingRegions.value = true
      purchaseCompleted.value = true
    }
  }

  /**
   * Adds the purchases to the system if they are not yet in there.
   */
  fun restorePurchasesIfNeeded(purchasedList: List<String>) {
    purchasedList.forEach { productId ->
      if (productId == Constants.IapProductId.REMOVE_ADS.productId) {
        if (canRemoveAds.value != true) {
          purchaseRemoveAds()
        }

      } else if (productId == Constants.IapProductId.UNLIMITED_SHOPPING_REGIONS.productId) {
        if (unlimitedShoppingRegions.value != true) {
          purchaseUnlimitedShoppingRegions()
        }

      } else if (productId == Constants.IapProductId.UNLOCK_ALL_FEATURES.productId) {
        // Restoring this product rewrites all three rows, even when the other two flags are
        // already true.
        if (unlockAllFeatures.value != true) {
          purchaseUnlockAllFeatures()
        }
      }
    }
  }
}

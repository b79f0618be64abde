/*
 * Exposes shopping lists to a fragment as LiveData and runs deletes and counts through the app
 * repository. Each loadTrigger value makes switchMap call loadShoppingList and swap in its query.
 * toggleViewList flips the filter flag, then fires the trigger.
 */
package app.tornevex.shoppingcalculator.screens.shoppinglist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.tornevex.shoppingcalculator.MainApplication
import app.tornevex.shoppingcalculator.database.AppRepository
import app.tornevex.shoppingcalculator.database.ShoppingListEntity
import kotlinx.coroutines.launch
import timber.log.Timber

class ShoppingListFragmentViewModel(val app: Application) :
    AndroidViewModel(app) {


    /**
     * Read only by loadShoppingList, so changing it alone does not reload; the trigger must also
     * fire.
     */
    var toogleViewList = false

    val appRepo: AppRepository
    var loadTrigger: MutableLiveData<Unit>

    var shoppingLists: LiveData<List<ShoppingListEntity>>
    private val _zeroTotalCount = MutableLiveData<Int>()

    val zeroTotalCount: LiveData<Int> get() = _zeroTotalCount

    init {
        appRepo = (app as MainApplication).appRepository
        // Starting with Unit makes switchMap load the first list once shoppingLists is observed.
        loadTrigger = MutableLiveData(Unit)
        shoppingLists = loadTrigger.switchMap {
            loadShoppingList()
        }
    }


    init {
        Timber.d("init()")
    }

    fun toggleViewList(){
        toogleViewList = !toogleViewList
        // The flag flips first so the reload started here sees the new filter.
        loadTrigger.value = Unit
    }

    fun deleteShoppingList(shoppingListEntityId: Long) {
        viewModelScope.launch {
            appRepo.deleteShoppingList(shoppingListEntityId)
            // A deleted list that was the cart's list resets cartListId to 0.
            if(MainApplication.instance.cartListId == shoppingListEntityId){
                MainApplication.instance.cartListId = 0
            }
        }
    }

    fun getShoppingListMonthCount(): Int {
        // Called directly, not in a coroutine, so the count comes back on the caller's thread.
        return appRepo.getShoppingListMonthCount()
    }

    fun fetchZeroTotalCount() {
        viewModelScope.launch {
            _zeroTotalCount.value = appRepo.getShoppingListCountWithZeroTotal()
        }
    }

    fun deleteShoppingListWithZeroTotal() {
        viewModelScope.launch {
            appRepo.deleteShoppingListWithZeroTotal()
        }
    }

    fun loadShoppingList(): LiveData<List<ShoppingListEntity>> {
        // Toggled view shows only the lists of the last 3 months
        if (toogleViewList) return appRepo.getShoppingListsByLastNMth(3)
        else return appRepo.getShoppingLists()
    }
}

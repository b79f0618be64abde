package app.tornevex.shoppingcalculator.screens.admin

class ConsumeCompletedRunnable(private val owner: AdminFragment) : Runnable {
    // marks the consumption as completed on the fragment's LiveData
    override fun run() {
        // Assigning value directly is only allowed on the main thread.
        owner.consumeCompleted.value = true
    }

}

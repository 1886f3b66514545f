package app.talnolor

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class BookingNavigationViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    @JvmField
    var entitlement: Order? = null

    // Nur die ID wird im SavedStateHandle abgelegt, das Objekt selbst bleibt in entitlement
    fun setEntitlement(entitlement: Order?) {
        this.entitlement = entitlement
        if (entitlement != null) {
            savedStateHandle.set("BookingNavigationViewModel.entitlementId", entitlement.orderId)
        }
    }
}

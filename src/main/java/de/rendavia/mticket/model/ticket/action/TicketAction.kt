/*
 * Gives ticket actions a parcelable base whose subclasses supply a key, a cart product, a status
 * name and four flags. Equality and hashing are computed here from those abstract getters, so
 * actions of different subclasses are equal when all five compared values match.
 */
package de.rendavia.mticket.model.ticket.action

import android.os.Parcelable
import de.rendavia.mticket.model.cartprice.CartProduct

/**
 * Base class for ticket actions
 */
abstract class TicketAction : Parcelable {

    abstract val isActivated: Boolean

    abstract val isReturnTrip: Boolean

    abstract val isLocked: Boolean

    abstract val isCancellable: Boolean

    abstract fun getTicketKey(): String?

    abstract fun getCartPrice(): CartProduct?

    abstract fun getStatusName(): String?

    fun applyOrigin(origin: String) {
        // With no cart product the call does nothing.
        getCartPrice()?.setOrigin(origin)
    }

    /**
     * isCancellable and the status name are ignored; hashCode uses the same five values, so equal
     * actions hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is TicketAction) return false

        if (this.getTicketKey() != other.getTicketKey()) return false
        if (this.getCartPrice() != other.getCartPrice()) return false
        if (this.isReturnTrip != other.isReturnTrip) return false
        if (this.isActivated != other.isActivated) return false
        if (this.isLocked != other.isLocked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getTicketKey()?.hashCode() ?: 0
        result = 31 * result + (getCartPrice()?.hashCode() ?: 0)
        result = 31 * result + isReturnTrip.hashCode()
        result = 31 * result + isActivated.hashCode()
        result = 31 * result + isLocked.hashCode()
        return result
    }
}

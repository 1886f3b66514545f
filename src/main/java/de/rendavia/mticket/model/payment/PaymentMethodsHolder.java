/*
 * Common Parcelable view of any object that carries a list of payment methods.
 */
package de.rendavia.mticket.model.payment;

import android.os.Parcelable;

import java.util.List;

public interface PaymentMethodsHolder extends Parcelable {
	List<PaymentMethod> getMethods();
}

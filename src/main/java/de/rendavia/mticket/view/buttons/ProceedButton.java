/*
 * Sets the proceed button's label and analytics tracking name from the next checkout step code.
 * Steps 3 to 5 share one label chosen by cart support, pending changes, a zero price and matching
 * relation products.
 */
package de.rendavia.mticket.view.buttons;

import android.content.Context;
import android.util.AttributeSet;

import de.rendavia.mticket.backend.BackendRegistry;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.model.credit.CreditItem;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.tickeos.mobile.android.R;

import java.math.BigDecimal;
import java.util.List;

public class ProceedButton extends ThemeButton
{

    /**
     * Starts empty and keeps its last value when updateProceedButton gets an unknown step.
     */
    private String trackingName = "";

    public ProceedButton(Context context) {
        super(context);
    }

    public ProceedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProceedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Steps 0, 1, 2 and 6 map to fixed labels; 3, 4 and 5 share the summary tracking name; any
     * other step only logs a warning and changes neither label nor tracking name.
     */
    public void updateProceedButton(int nextStep, BigDecimal totalPrice, ProductIdentifier product, boolean hasChanges, List<CreditItem> relationProducts) {
        boolean hasRelationProduct = false;

        switch (nextStep) {
            case 0:
                setText(R.string.button_proceed_login);
                trackingName = getContext().getString(R.string.tickeos_tracking_product_button_login);
                break;

            case 1:
                setText(R.string.button_proceed_customer_data);
                trackingName = getContext().getString(R.string.tickeos_tracking_product_button_personal_data);
                break;

            case 2:
                setText(R.string.button_proceed_payment_list);
                trackingName = getContext().getString(R.string.tickeos_tracking_product_button_payment_list);
                break;

            case 3:
            case 4:
            case 5:
                //either we have a cart or there are some cart changes
                if (BackendRegistry.getActiveBackend().hasCart()) {
                    // With a cart, the label depends only on whether there are changes; price and
                    // relation products are ignored.
                    if (hasChanges) {
                        setText(R.string.button_proceed_summary_cart_changes);
                    } else {
                        setText(R.string.button_proceed_summary_cart);
                    }
                } else {
                    //cart changes also without cart
                    if (hasChanges) {
                        setText(R.string.button_proceed_summary_cart_changes);
                    } else if (totalPrice != null && totalPrice.compareTo(BigDecimal.ZERO) == 0 && relationProducts != null) {
                        for (CreditItem creditItem : relationProducts) {
                            // A null product never matches, so the zero-price label without
                            // validation is shown.
                            if (product != null && product.equals(creditItem.getProductIdentifier())) {
                                hasRelationProduct = true;
                                break;
                            }
                        }
                        if (hasRelationProduct) {
                            setText(R.string.button_proceed_summary_no_cart_validate);
                        } else {
                            setText(R.string.button_proceed_summary_no_cart_price_zero);
                        }

                    } else {
                        setText(R.string.button_proceed_summary_no_cart);
                    }
                }

                trackingName = getContext().getString(R.string.tickeos_tracking_product_button_summary);
                break;

            case 6:
                setText(R.string.button_proceed_relation_product);
                trackingName = getContext().getString(R.string.tickeos_tracking_product_button_summary);
                break;

            default:
                LogCat.w("ProceedButton", "updateProceedButton: unknown nextStep=" + nextStep);
                break;
        }
    }

    public String getTrackingName() {
        return trackingName;
    }
}

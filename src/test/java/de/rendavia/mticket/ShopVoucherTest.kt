/*
 * Two Robolectric tests of the product list's voucher button, each starting from a backend
 * registered with the product-voucher licence key and a synced manifest. The first types a code
 * into the voucher screen and waits for the product screen it leads to. The second stores a
 * voucher link whose path is empty in the shop's encrypted preferences, then expects the
 * no-voucher dialog instead of the voucher screen.
 */
package de.rendavia.mticket

import android.app.AlertDialog
import app.talnolor.texts
import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.MobileShopPrefs
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Behind the licence, with a backend licensed for product vouchers: the product list's voucher
 * button opens the voucher screen, and a code that the stand-in knows opens the product it is good for.
 */
class ShopVoucherTest : ShopTest() {

    @Test
    fun voucherCodeOpensItsProduct() {
        stub.registerBackend("mobileShop.ProductVoucher")
        syncManifest()
        val activity = screen { showProductList() }
        val root = activity.window.decorView
        waitFor { "Day tickets" in texts(root) }
        click(root, context.getString(R.string.button_product_voucher_button))

        // singleOrNull gives null rather than throwing while the screen shows no input or several,
        // and the single input found is where the code goes.
        val code = waitFor { inputs(root).singleOrNull() }
        code.setText("DAYPASS")
        click(root, context.getString(R.string.button_continue))
        waitFor { "Class" in texts(root) }
        assertTrue(texts(root).toString(), "Day ticket" in texts(root))
    }

    @Test
    fun scannedLinkWithoutCodeShowsNoVoucher() {
        stub.registerBackend("mobileShop.ProductVoucher")
        syncManifest()
        // The link has the active backend's host and only the root path, so there is no code for
        // the button to take from it.
        val link = "https://" + BackendRegistry.getActiveBackend().getHost() + "/"
        MobileShopPrefs.saveEncryptedString(context, MobileShopPrefKey.VOUCHER_LINK_URI, link)
        val root = screen { showProductList() }.window.decorView
        waitFor { "Day tickets" in texts(root) }
        click(root, context.getString(R.string.button_product_voucher_button))

        val dialog = waitFor { ShadowAlertDialog.getLatestDialog() as? AlertDialog }
        assertEquals(context.getString(R.string.tickeos_barcode_contains_no_voucher), shadowOf(dialog).message)
    }
}

package de.rendavia.mticket

import app.talnolor.texts
import de.tickeos.mobile.android.R
import org.junit.Assert.assertTrue
import org.junit.Test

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

        val code = waitFor { inputs(root).singleOrNull() }
        code.setText("DAYPASS")
        click(root, context.getString(R.string.button_continue))
        waitFor { "Class" in texts(root) }
        assertTrue(texts(root).toString(), "Day ticket" in texts(root))
    }
}

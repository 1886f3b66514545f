package de.rendavia.mticket

import android.view.View
import de.rendavia.mticket.fragment.customercredit.CustomerCreditFragment
import de.rendavia.mticket.fragment.receipt.ReceiptFragment
import de.tickeos.mobile.android.R
import org.junit.Test

class ScratchScreensTest : ShopTest() {
    @Test
    fun screens() {
        stub.registerBackend("mobileShop.Credit", "mobileShop.CustomerData", "mobileShop.NativeLogin", "mobileShop.SeasonTicketManagement")
        startShop()
        buyAndSyncTicket()
        val activity = screen { showInfo() }
        app.talnolor.idle()
        println("INFO " + texts(activity.window.decorView))
        activity.findViewById<View>(R.id.tickeos_listview_footer).performLongClick()
        app.talnolor.idle()
        println("DEBUG " + texts(activity.window.decorView))
        activity.eosFragmentManager.showFragment(CustomerCreditFragment(), null, 0, null, true, "CustomerCreditFragment", -1)
        app.talnolor.idle()
        println("CREDIT " + texts(activity.window.decorView))
        val r = screen { requestReceipt("ORD-0001-1") }
        app.talnolor.idle()
        println("RECEIPT " + texts(r.window.decorView))
    }
}

@org.robolectric.annotation.Config(application = de.talnolor.app.TestTalnolorApplication::class)
class ScratchHomeTest : ShopTest() {
    @Test
    fun home() {
        stub.registerBackend("mobileShop.Dashboard", "mobileShop.InAppWidget")
        startShop()
        buyAndSyncTicket()
        app.talnolor.AppMainConfig.instance = app.talnolor.AppMainConfig(context, app.talnolor.ConfigProperties(context))
        app.talnolor.AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "EOS_TICKETS")
        val activity = app.talnolor.startApp()
        app.talnolor.idle()
        println("HOME " + texts(activity.window.decorView))
    }
    @Test
    fun homeNoBackend() {
        app.talnolor.AppMainConfig.instance = app.talnolor.AppMainConfig(context, app.talnolor.ConfigProperties(context))
        app.talnolor.AppMainConfig.instance.properties.properties.setProperty("HOME_MODULES", "EOS_TICKETS")
        val activity = app.talnolor.startApp()
        app.talnolor.idle()
        println("HOMENB " + texts(activity.window.decorView))
    }
}

package de.rendavia.mticket

import androidx.appcompat.app.AlertDialog
import android.widget.EditText
import android.widget.ListView
import androidx.viewpager.widget.ViewPager
import app.talnolor.idle
import app.talnolor.texts
import de.tickeos.mobile.android.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import de.rendavia.mticket.database.DatabaseProvider
import de.rendavia.mticket.peer.product.FavoriteProductDao

/**
 * Behind the licence, with a backend licensed for product favourites: a product opened from the
 * product list is saved as a favourite under the name given in the product menu's dialog, and the
 * list's favourites page lists it; tapped there, it opens the product screen with the product.
 */
class ShopFavoriteTest : ShopTest() {

    @Test
    fun productSavedAsFavoriteIsListedAndOpens() {
        stub.registerBackend("mobileShop.ProductFavourites")
        syncManifest()
        val activity = screen { showProductList() }
        val root = activity.window.decorView
        openDayTicket(root)

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_favorite_add))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        inputs(dialog.window!!.decorView).single().setText("My day")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }

        activity.onBackPressed()
        idle()
        val pager = waitFor { activity.findViewById<ViewPager>(R.id.tickeos_productlist_pager) }
        pager.currentItem = 1
        waitFor { "My day" in texts(root) }
        assertTrue(texts(root).toString(), "My day" in texts(root))

        val favorites = activity.findViewById<ListView>(R.id.tickeos_favorite_listview)
        favorites.performItemClick(favorites.getChildAt(0), 0, 0)
        waitFor { "Class" in texts(root) }
        assertTrue(texts(root).toString(), "Bicycle" in texts(root))
    }

    /** A favourite opened from the list and saved again from its product menu keeps its stored ticket action. */
    @Test
    fun favoriteSavedAgainKeepsItsTicketAction() {
        stub.registerBackend("mobileShop.ProductFavourites")
        syncManifest()
        val activity = screen { showProductList() }
        val root = activity.window.decorView
        openDayTicket(root)
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_favorite_add))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        inputs(dialog.window!!.decorView).single().setText("My day")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !dialog.isShowing }
        activity.onBackPressed()
        idle()
        waitFor { activity.findViewById<ViewPager>(R.id.tickeos_productlist_pager) }.currentItem = 1
        waitFor { "My day" in texts(root) }
        val favorites = activity.findViewById<ListView>(R.id.tickeos_favorite_listview)
        favorites.performItemClick(favorites.getChildAt(0), 0, 0)
        waitFor { "Class" in texts(root) }

        // the store task runs at once, so the row is read after it
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        try {
            assertTrue(shadowOf(activity).clickMenuItem(R.id.action_favorite_save))
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null)
        }
        val dao = FavoriteProductDao(DatabaseProvider.getInstance(context))
        val saved = dao.getAllFavorites()
        // the shop's database outlives the test: it is left without favourites, as the other test expects
        dao.deleteAll(saved)
        assertNotNull(saved.single().ticketAction)
    }
}

package de.rendavia.mticket

import android.view.View
import app.talnolor.texts
import de.rendavia.mticket.fragment.seasonticketmanagement.SeasonTicketManagementFragment
import de.rendavia.mticket.model.storage.StorageItem
import de.rendavia.mticket.peer.storage.SaveStorageCallback
import de.rendavia.mticket.request.HttpResponseStatus
import de.tickeos.mobile.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Behind the licence (the test registers a backend pointing at stubs/shop/server.py), the logged-in
 * customer's season ticket, saved into the customer storage "season_ticket" as the season ticket
 * screen saves its form, is stored by the stand-in and listed by SeasonTicketManagementFragment
 * under its name; a tap opens it in its form, whose save stores the changed name. The list's add button
 * lists the stand-in's storable products (product summary) by category, and a product opens the season
 * ticket form, whose save stores a new season ticket.
 */
class ShopSeasonTicketTest : ShopTest() {

    @Test
    fun seasonTicketIsStoredAndListed() {
        stub.registerBackend()
        startShop()

        saveWayToWork()
        val state = state()
        assertTrue(state, state.contains("\"season_ticket\": {\"st-1\"") && state.contains("Way to work"))

        val activity = screen { showProductList() }
        activity.eosFragmentManager.showFragment(SeasonTicketManagementFragment(), null, 0, null, true,
            "SeasonTicketManagementFragment", -1)
        waitFor { "Way to work" in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), "Way to work" in texts(activity.window.decorView))

        // a tap opens the season ticket in its form (the product from the stand-in's product summary),
        // whose save stores the changed name; the row takes taps once the products are loaded
        waitFor { generateSequence(find(activity.window.decorView, "Way to work")) { it.parent as? View }.any { it.hasOnClickListeners() } }
        click(activity.window.decorView, "Way to work")
        val name = waitFor { inputs(activity.window.decorView).firstOrNull { it.text.toString() == "Way to work" } }
        // typed into the field, which takes the input as the focus leaves it
        name.requestFocus()
        name.setText("Way to school")
        name.clearFocus()
        activity.findViewById<View>(R.id.tickeos_navigation_button).performClick()
        waitFor { "Way to school" in state() }
        assertTrue(state(), state().contains("\"st-1\"") && !state().contains("Way to work"))
    }

    @Test
    fun addListOffersStorableProducts() {
        stub.registerBackend()
        startShop()
        val activity = screen { showProductList() }
        activity.eosFragmentManager.showFragment(SeasonTicketManagementFragment(), null, 0, null, true,
            "SeasonTicketManagementFragment", -1)
        // the add button, enabled once the product summary is in
        val add = activity.findViewById<View>(R.id.tickeos_navigation_button)
        waitFor { add.takeIf { it.isEnabled && context.getString(R.string.season_ticket_management_add) in texts(it) } }
        add.performClick()
        val root = activity.window.decorView
        waitFor { "Day tickets" in texts(root) }
        click(root, "Day tickets")
        waitFor { "Day ticket" in texts(root) }
        click(root, "Day ticket")
        val name = waitFor { inputs(root).singleOrNull() }
        name.requestFocus()
        name.setText("Weekend trips")
        name.clearFocus()
        activity.findViewById<View>(R.id.tickeos_navigation_button).performClick()
        waitFor { "Weekend trips" in state() }
        assertTrue(state(), state().contains("\\\"id\\\":201"))
    }

    /** A name typed into the season ticket's form is kept when the screen stops and starts again before the save. */
    @Test
    fun editOutlivesStopAndStart() {
        stub.registerBackend()
        startShop()
        saveWayToWork()
        val controller = Robolectric.buildActivity(TickeosActivity::class.java, TickeosIntentBuilder().showProductList()
            .create(context).putExtra(TickeosActivity.EXTRA_NO_TAB_ENTER_ACTION, true)).setup()
        val activity = controller.get()
        activity.eosFragmentManager.showFragment(SeasonTicketManagementFragment(), null, 0, null, true,
            "SeasonTicketManagementFragment", -1)
        waitFor { generateSequence(find(activity.window.decorView, "Way to work")) { it.parent as? View }.any { it.hasOnClickListeners() } }
        click(activity.window.decorView, "Way to work")
        val name = waitFor { inputs(activity.window.decorView).firstOrNull { it.text.toString() == "Way to work" } }
        name.requestFocus()
        name.setText("Way to school")
        name.clearFocus()
        controller.pause().stop().restart().start().resume()
        assertEquals("Way to school", name.text.toString())
    }

    /** Saves the season ticket "Way to work" as st-1, as the season ticket screen saves its form. */
    private fun saveWayToWork() {
        var saved = false
        TickeosLibrary.saveIntoCustomerStorage(context, "season_ticket", "st-1",
            """{"identifier":{"type":"TICKeos","service":"tickeos","id":201},"fields":{"quantity":"1","travel_class":"2","bicycle":"no"},
            "season_ticket":{"season_ticket_name":"Way to work"}}""", object : SaveStorageCallback<StorageItem> {
                override fun onSaved() { saved = true }
                override fun onRejected(item: StorageItem?, status: HttpResponseStatus?, message: String?) {
                    throw AssertionError("rejected: $message $status")
                }
            })
        waitFor { saved }
    }
}

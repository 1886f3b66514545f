/*
 * Persists downloaded tickets and their meta data, rebuilds the personal top seller ranking from
 * stored ticket meta, and sets return trip validity before handing the meta to a background task.
 * storeTickets saves each ticket and its meta under the active backend's key. It logs SQLite and
 * runtime failures through TicketFailureLogger and sends a download confirmation for template
 * tickets. refreshTopSellerRanking reads purchase-ordered meta and keeps only tickets whose
 * products are still sellable now. It then weights each top seller action and replaces the whole
 * table before broadcasting PersonalTopSellerDao.changeAction. scheduleReturnTripValidity uses the
 * single shared refreshTask field, so each call cancels the task that an earlier call started.
 */
package de.rendavia.mticket.peer.ticket

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.AsyncTask

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import de.rendavia.mticket.backend.BackendRegistry
import de.rendavia.mticket.common.GsonProvider
import de.rendavia.mticket.common.LogCat
import de.rendavia.mticket.common.ServerTimeManager
import de.rendavia.mticket.common.TicketFailureLogger
import de.rendavia.mticket.database.DatabaseProvider
import de.rendavia.mticket.model.KeyValuePair
import de.rendavia.mticket.model.log.LogEntry
import de.rendavia.mticket.model.product.PersonalTopSeller
import de.rendavia.mticket.model.product.category_tree.tickeos_models.ProductEntry
import de.rendavia.mticket.model.product.category_tree.CategoryTreeUtils
import de.rendavia.mticket.model.ticket.BaseTicketMeta
import de.rendavia.mticket.model.ticket.Ticket
import de.rendavia.mticket.model.ticket.TicketEntry
import de.rendavia.mticket.peer.product.PersonalTopSellerDao
import de.rendavia.mticket.peer.product.ProductTable
import de.rendavia.mticket.request.product.ProductCatalog
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey
import de.rendavia.mticket.sharedprefs.MobileShopPrefs

import java.io.PrintWriter
import java.io.StringWriter
import java.math.BigDecimal
import java.util.Date

object TicketStorageHelper {
    private const val TAG = "TicketStorageHelper"
    /**
     * Holds the task most recently started by scheduleReturnTripValidity so the next call can
     * cancel it; this one field is shared by every caller of this object.
     */
    private var refreshTask: AsyncTask<*, *, *>? = null

    @JvmStatic
    fun refreshTopSellerRanking(context: Context) {
        val dbProvider = DatabaseProvider.getInstance(context)
        // The position of each meta in this purchase order decides how much weight its ticket adds
        // in the loop below.
        val ticketMetaList = TicketMetaTable(dbProvider).loadAllByBackendOrderedByPurchase()
        val personalTopSellerDao = PersonalTopSellerDao(dbProvider)
        val productTable = ProductTable(dbProvider)

        // Falls back to an empty JSON object when no tree is stored; the parsed categoryTree is
        // used below to check that each product is still listed.
        val sharedPreferences = MobileShopPrefs.getDecryptedString(context, MobileShopPrefKey.CATEGORIES_TREE, "{}")
        val categoryTree = GsonProvider.getGson().fromJson(sharedPreferences, ProductCatalog::class.java).categoryTree

        // Tickets without a top seller action cannot contribute, and removing them here is what
        // makes the !! on getTopSellerNextAction in the loop hold.
        ticketMetaList.removeAll { it.getTopSellerNextAction() == null }

        val productIdentifiers = ticketMetaList.map { it.getProductIdentifier() }
        val products = productTable.findByIdentifiers(productIdentifiers)
        val currentTime = ServerTimeManager.getServerTimeMillis()
        // Keeps only products that exist, are not unsaleable, appear in the category tree, and
        // whose optional sale window (from and to) contains the current server time.
        products.removeAll { it == null || it.isUnsaleable || !CategoryTreeUtils.hasProduct(categoryTree, it.productIdentifier) || (it.getSaleDateFrom() != null && it.getSaleDateFrom()!!.time > currentTime) || (it.getSaleDateTo() != null && it.getSaleDateTo()!!.time < currentTime) }

        // Drops meta whose product was filtered out above; the identifier list from products is
        // rebuilt for every meta entry checked.
        ticketMetaList.removeAll { ticketMeta -> !products.map { it.productIdentifier }.contains(ticketMeta.productIdentifier) }

        val backendKey = BackendRegistry.getActiveBackend().key
        // Maps each top seller key to the entry carrying that key's accumulated weight.
        val personalTopSellerMapping = HashMap<String?, PersonalTopSeller?>()

        // each ticket adds 1/n (n = 2, 3, ...) to the weight of its top seller action
        val one = BigDecimal("1")
        var divisor = BigDecimal(2)
        for (ticketMeta in ticketMetaList) {
            val topSellerKey = ticketMeta.getTopSellerNextAction()!!.getTicketKey()
            // Example: three tickets sharing one key sum to 1/2 + 1/3 + 1/4 = 0.5 + 0.3333333333 +
            // 0.25 = 1.0833333333, each term rounded half up to 10 decimal places.
            val calculationWeight: BigDecimal = one.divide(divisor, 10, BigDecimal.ROUND_HALF_UP)
            divisor = divisor.add(one)
            // A fresh entry is built for each ticket, so the stored entry for a key ends up
            // carrying the meta of the last ticket with that key.
            val personalTopSeller = PersonalTopSeller(ticketMeta, backendKey, topSellerKey)
            if (personalTopSellerMapping.containsKey(topSellerKey)) {
                val topSeller = personalTopSellerMapping[topSellerKey]
                // Once a key's weight is null it stays null, because every later ticket with that
                // key starts its sum from the stored null.
                if (topSeller == null || topSeller.topSellerWeight == null) {
                    personalTopSeller.topSellerWeight = null
                } else {
                    personalTopSeller.topSellerWeight = topSeller.getTopSellerWeight()!!.add(calculationWeight)
                }
                personalTopSellerMapping.remove(topSellerKey)
            } else {
                personalTopSeller.topSellerWeight = calculationWeight
            }
            personalTopSellerMapping[topSellerKey] = personalTopSeller
        }

        val personalTopSellers = ArrayList<PersonalTopSeller?>(personalTopSellerMapping.size)
        for (value in personalTopSellerMapping.values) {
            personalTopSellers.add(value)
        }
        // The table contents are replaced entirely, and the saved list is in HashMap value order,
        // not sorted by weight.
        personalTopSellerDao.clear()
        personalTopSellerDao.saveAll(personalTopSellers)

        // Notifies local receivers registered for PersonalTopSellerDao.changeAction that the
        // ranking was rewritten.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(PersonalTopSellerDao.changeAction))
    }

    /**
     * Sends, in the background, a ticket_download_confirm log carrying the purchase id and the
     * device parameters.
     */
    private fun logTicketDownloaded(context: Context, ticketEntry: TicketEntry) {
        val logEntry = LogEntry().apply {
            messageCode = "ticket_download_confirm"
            message = "Ticket " + ticketEntry.purchaseId + " wurde erfolgreich heruntergeladen."
            addParam(KeyValuePair("ticket_id", ticketEntry.purchaseId))
            addDeviceParams()
        }
        TicketFailureLogger.sendLogInBackground(context, logEntry)
    }

    @JvmStatic
    fun storeTickets(context: Context, tickets: Map<String, Ticket>?) {
        // A null map does nothing; an empty map simply runs no iterations.
        if (tickets == null) {
            return
        }

        val ticketTable: TicketTable = TicketTable(DatabaseProvider.getInstance(context))
        val ticketMetaTable: TicketMetaTable = TicketMetaTable(DatabaseProvider.getInstance(context))

        val backendKey = BackendRegistry.getActiveBackend().key

        // keeps its value from the previous ticket when a ticket has no meta object
        var wasMetaSaved = false
        for ((purchaseId, ticket) in tickets) {
            try {
                // The map key becomes the purchase id of both the ticket and its meta, overriding
                // any value they already carried.
                ticket.setPurchaseId(purchaseId)
                ticket.setBackendKey(backendKey)

                var wasTicketSaved = true
                // A SQLite failure on the ticket is logged but does not stop the meta save or the
                // remaining tickets.
                try {
                    ticketTable.save(ticket)
                } catch (e: SQLiteException) {
                    logStoreError(context, e, purchaseId)
                    wasTicketSaved = false
                }

                val ticketMeta: BaseTicketMeta? = ticket.getMetaObject()
                val ticketEntry: TicketEntry? = ticket.getParsedTemplate()
                // A ticket counts as a template when its template parses to a TicketEntry; this
                // flag is stored on the meta and gates the confirmation log.
                val isTemplate: Boolean = ticketEntry != null

                if (ticketMeta != null) {
                    ticketMeta.setPurchaseId(purchaseId)
                    ticketMeta.setBackendKey(backendKey)
                    ticketMeta.setTemplate(isTemplate)

                    try {
                        ticketMetaTable.save(ticketMeta)
                        wasMetaSaved = true
                    } catch (e: SQLiteException) {
                        logStoreError(context, e, purchaseId)
                        wasMetaSaved = false
                    }
                }

                // ticketEntry is non-null here because isTemplate is only true when the parsed
                // template exists.
                if (wasTicketSaved && wasMetaSaved && isTemplate) {
                    logTicketDownloaded(context, ticketEntry!!)
                }
            } catch (exception: RuntimeException) {
                logStoreError(context, exception, purchaseId)
                throw exception
            }
        }
    }

    /**
     * Logs the exception to LogCat, then sends a display failure log whose message holds the class
     * name, message and full stack trace, e.g. "SQLiteException in
     * TicketStorageHelper.storeTickets(). Message: ... StackTrace: ...".
     */
    private fun logStoreError(context: Context, e: Exception, purchaseId: String?) {
        LogCat.stackTrace(TAG, e)

        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        pw.flush()

        val errorMessage = (e.javaClass.simpleName
                + " in TicketStorageHelper.storeTickets(). Message: " + e.message
                + " StackTrace: " + sw.toString())

        val logEntry: LogEntry = TicketFailureLogger.buildDisplayFailureLog(purchaseId, errorMessage)

        TicketFailureLogger.sendLogInBackground(context, logEntry)
    }

    /**
     * Sets the return trip validity of a ticket whose return trip is not yet activated and
     * starts a background task for the updated meta data, cancelling a previous one.
     *
     * @param listener      The {@link TicketDeleteListener}
     * @param context       {@link Context}
     * @param ticketMeta    The meta data of ticket
     * @param activationDate The activation date to compute return trip validity dates.
     */
    @JvmStatic
    fun scheduleReturnTripValidity(listener: TicketDeleteListener?, context: Context, ticketMeta: BaseTicketMeta?, activationDate: Date, ) {
        // Null meta, meta without activation, or an already activated return trip changes nothing,
        // and no task is started in those cases.
        if (ticketMeta != null && ticketMeta.hasActivation() && !ticketMeta.isReturnTripActivated()) {
            // end of the return trip period based on the activation duration
            val validityEnd = Date(activationDate.time + (ticketMeta.getActivation()!!.getReturnTrip()!!.duration * 1000L)
)

            // cap the end at the maximum return trip validity end, if set
            val returnTripValidityEnd: Date =
                if (ticketMeta.getMaxReturnTripValidityEnd() != null && validityEnd.after(ticketMeta.getMaxReturnTripValidityEnd())) {
                    // Example: activation at 10:00 with a duration of 7200 seconds (times 1000 for
                    // milliseconds) gives 12:00; a maximum end of 11:30 caps the result to 11:30.
                    ticketMeta.getMaxReturnTripValidityEnd()!!
                } else {
                    validityEnd
                }
            // The meta is changed in place, so the caller's object and the task started below hold
            // the same validity dates.
            ticketMeta.setReturnTripValidityBegin(activationDate)
            ticketMeta.setReturnTripValidityEnd(returnTripValidityEnd)

            // Only one task is tracked at a time; cancel(true) permits interrupting the earlier
            // task if it is already running.
            if (refreshTask != null) {
                refreshTask!!.cancel(true)
            }
            // schedule an update task
            refreshTask = DeleteTicketMetaTask(listener, context.getApplicationContext(), ticketMeta).execute()
        }
    }
}

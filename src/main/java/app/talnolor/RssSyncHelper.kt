/*
 * Registers RSS channel subscriptions and stores their tags, and its companion offers shared
 * constants, instances and coroutine helpers. syncRssChannel reports failures as message text and
 * returns null on success, rethrowing non-recoverable errors and, while storing, cancellation.
 * fetchHciResult runs a one-field location search and hands recoverable failures back in a Result;
 * invokeSafely runs a flow action while keeping the original cause attached.
 */
package app.talnolor

import android.content.Context
import de.talnolor.common.R
import de.talnolor.data.rss.RssChannel
import de.talnolor.notification.registration.PushRegistrationHandler
import de.talnolor.positioning.GeoPositioning
import de.talnolor.utils.AppUtils
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.LocationUtils
import java.util.LinkedList
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * Used to fetch and sync RSS channels. Also provides access to [EMPTY_CONTINUATIONS] and [defaultInstance].
 */
class RssSyncHelper : ConstructorProvider<Any> {
    /**
     * Channels with a pushId register through push and store an empty tag, while the others
     * register their resolved feed URL and store the tag it returns.
     */
    suspend fun syncRssChannel(context: Context, channel: RssChannel, isPushChannel: Boolean): String? {
        val subscriptionTag = try {
            if (channel.pushId.isEmpty()) {
                val loUrl = UrlResolver.resolveUrl(context, channel.url)
                AboRepository.registerRssFeed(context, loUrl, isPushChannel)
            } else {
                AboRepository.registerPushChannel(context,
                    PushRegistrationHandler.getInstance().getUserId(context), channel.pushId
                )
                ""
            }
        } catch (e: CodedException) {
            // Coded exceptions get a formatted message without any recoverability check.
            return ErrorMessageFormatter.formatErrorForOutput(context, e).toString()
        } catch (ex: Exception) {
            val block = ErrorTextLambda(context, ex)
            // Non-recoverable exceptions are rethrown; the others are turned into text by
            // ErrorTextLambda.
            if (!ExceptionHandling.isRecoverable(ex)) throw ex
            return block.invoke(ex) as String?
        }
        return try {
            RssChannelRepository.instance.storeSubscription(channel.id, subscriptionTag)
            null
        } catch (ex: Exception) {
            // Cancellation is rethrown so that stopping the coroutine is not reported as a storage
            // error.
            if (ex is CancellationException) throw ex
            context.getString(R.string.haf_error_rss_store_error, channel.name)
        }
    }

    /**
     * Each call returns a new, empty LinkedList.
     */
    override fun construct(): Any = LinkedList<Any?>()

    companion object {
        @JvmField
        val EMPTY_CONTINUATIONS: Array<Continuation<*>?> = arrayOfNulls<Continuation<*>>(0)

        @JvmField
        val RESUME_TOKEN = MarkerSymbol("RESUME_TOKEN")

        @JvmField
        val EMPTY_HOLDER = NullableHolder(null)

        @JvmField
        val REMOVED_TASK = MarkerSymbol("REMOVED_TASK")

        @JvmField
        val CLOSED_EMPTY = MarkerSymbol("CLOSED_EMPTY")

        @JvmField
        val defaultInstance = RssSyncHelper()

        @JvmField
        val sharedInstance = RssSyncHelper()

        /**
         * Runs [action] and attaches [cause] as a suppressed exception to anything the action throws.
         */
        @JvmStatic
        suspend fun invokeSafely(collector: FlowSink, action: suspend FlowSink.(Throwable?) -> Unit, cause: Throwable?) {
            try {
                collector.action(cause)
            } catch (e: Throwable) {
                // Skipping the same-object case is needed because Throwable.addSuppressed rejects
                // suppressing an exception into itself.
                if (cause != null && cause !== e) e.addSuppressed(cause)
                throw e
            }
        }

        // Non-recoverable failures from building, executing or parsing are thrown; recoverable
        // ones come back as a failed Result, and a successful one holds the parsed search result.
        @JvmStatic
        suspend fun fetchHciResult(context: Context, searchTerm: String, positioning: GeoPositioning?): Result<Any?> {
            val res = context.resources
            val builder = HciRequestBuilder(
                AppUtils.getHciVersion(),
                res.getString(R.string.haf_config_language_key3),
                HciClientInfo.authentication(),
                HciClientInfo.configuration(),
                HciClientInfo.client(context)
            )

            val result = runCatching {
                // A null positioning passes a null point.
                val request = builder.buildOneFieldSearch(searchTerm, positioning?.point, LocationUtils.getAccuracyInMeters(positioning))
                HciClient(context).execute(request)
            }.mapCatching {
                SearchResultConverter().parseOneFieldSearch(it)
            }
            // Only recoverable failures are handed back inside the result
            val error = result.exceptionOrNull()
            if (error != null && !ExceptionHandling.isRecoverable(error)) throw error
            return result
        }
    }
}

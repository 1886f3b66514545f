/*
 * Sets up global app state in two stages. attachBaseContext runs first: it creates the config, the
 * request logger, the context holder and the locale, then binds a locale-adjusted base context.
 * onCreate registers the ticketing connector and web-shop handler in ServiceLocator and calls
 * initialize. initialize opens the RSS and push stores, builds providers, fetchers and payment
 * services by reflection from string resources, builds the menus, and selects a ticket backend. It
 * also enqueues a unique widget work request with a ten-year delay and a charging constraint,
 * which is kept if already queued. Configuration changes rerun the locale setup, and shutdown
 * clears the external menu provider.
 */
package de.talnolor.app

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import de.talnolor.android.R
import de.talnolor.app.menu.NavigationMenuProvider
import de.talnolor.app.menu.factory.XmlBasedMenuFactory
import de.talnolor.data.push.PushDatabase
import de.talnolor.data.rss.RssDatabase
import de.talnolor.ticketing.PaymentService
import de.talnolor.ticketing.TicketEosConnector
import de.talnolor.ticketing.TicketFetcher
import de.talnolor.ticketing.tickeos.MobileShopConnector
import de.talnolor.tracking.Webbug
import de.talnolor.utils.AppUtils
import de.talnolor.utils.logger.RequestFileLogger
import de.talnolor.utils.logger.RequestLogger
import de.talnolor.utils.tryGetClass
import de.talnolor.utils.tryGetValue
import de.talnolor.widget.services.WidgetWorkaround
import app.talnolor.AppContextProvider
import app.talnolor.AppLifecycle
import app.talnolor.AppMainConfig
import app.talnolor.AppRegistry
import app.talnolor.ConfigProperties
import app.talnolor.PushStore
import app.talnolor.ContextHolder
import app.talnolor.TicketingConfig
import app.talnolor.IconPickerRegistry
import app.talnolor.NavigationFactory
import app.talnolor.ProviderStore
import app.talnolor.RssChannelRepository
import app.talnolor.ServiceLocator
import app.talnolor.TicketFetchers
import app.talnolor.TicketBackendSelector
import app.talnolor.ValueProvider
import app.talnolor.WebTicketHandler
import de.talnolor.ticketing.web.WebTicketHandlerImpl
import app.talnolor.isPreferenceOn
import java.util.concurrent.TimeUnit

/**
 * Subclasses can override onCreate but not attachBaseContext or onConfigurationChanged, which are
 * final.
 */
open class TalnolorApplication : Application() {
    public final override fun attachBaseContext(originalContext: Context) {
        initBaseContextDependents(originalContext)
        // The previous call must run first, because it fills LocaleUtils' lateinit system language
        // list, which setupLocale reads; reading it unset would throw.
        val context = LocaleUtils.setupLocale(originalContext)

        // The base is the locale-bound context when setupLocale returned a new one, so resources
        // reached through the application use the chosen language.
        super.attachBaseContext(context)
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigurationChange(this, newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        // The connector is registered under 3, the same key initialize later checks with
        // isAvailable, so registration must come before initialize.
        if (TicketingConfig.isEnabled()) ServiceLocator.register(3, TicketEosConnector::class.java, MobileShopConnector())
        // The web ticket handler is registered both as a service and as an activity lifecycle
        // callback, and only when a shop URL is configured.
        if (!MainConfig.instance.getString("TICKETING_WEB_SHOP_URL", "").isNullOrEmpty()) {
            val webTickets = WebTicketHandlerImpl()
            ServiceLocator.register(2, WebTicketHandler::class.java, webTickets)
            registerActivityLifecycleCallbacks(webTickets)
        }
        initialize(this)
    }

    companion object {
        @JvmStatic
        var externalMenuProvider: NavigationMenuProvider? = null
            /**
             * Set by initialize, even to null, and cleared by shutdown.
             */
            private set

        @JvmStatic
        fun handleConfigurationChange(context: Context, newConfig: Configuration) {
            LocaleUtils.initSystemLanguages(newConfig)
            // The returned context is discarded here; the only lasting effect is the default
            // Locale set inside setupLocale.
            LocaleUtils.setupLocale(context)
        }

        /**
         * Initializes the global properties used throughout the app.
         * This method can be invoked multiple times.
         */
        @JvmStatic
        fun initBaseContextDependents(applicationContext: Context) {
            // Null checks make repeated calls from attachBaseContext and initialize keep the first
            // config, logger and context holder, while the locale steps run every time.
            if (AppMainConfig.instance == null) {
                AppMainConfig.instance = AppMainConfig(applicationContext, ConfigProperties(applicationContext))
                RequestLogger.init(RequestFileLogger(applicationContext))
            }
            LocaleUtils.initSystemLanguages(applicationContext.resources.configuration)

            if (AppRegistry.getContextHolder() == null) {
                AppRegistry.setContextHolder(ContextHolder(applicationContext))
            }
            // The returned context is ignored; only the default Locale changes here.
            LocaleUtils.setupLocale(applicationContext)
            AppContextProvider.setAppContext(applicationContext)
        }

        /**
         * Must be called when the application object is initialized.
         */
        @JvmStatic
        fun initialize(context: Context) {
            initialize(context, null)
        }

        /*
         * Must be called when the application object is initialized, with an optional external menu provider.
         */
        @JvmStatic
        fun initialize(context: Context, menuProvider: NavigationMenuProvider?) {
            // Force is true, so attributes from the map style override ones already in the shared
            // application theme.
            context.applicationContext.theme.applyStyle(R.style.mapDefaultStyle, true)

            // Each store is created under a lock on its companion; a later initialize call still
            // replaces the instance.
            synchronized(RssChannelRepository.Companion) {
                RssChannelRepository.setInstance(RssChannelRepository(RssDatabase.getInstance(context).dao()))
            }
            synchronized(PushStore.Companion) {
                val pushDatabase = PushDatabase.getInstance(context)
                PushStore.setInstance(PushStore(pushDatabase.dao()))
            }

            // Repeats the base setup; after attachBaseContext has run, the null checks leave only
            // the locale steps with any effect.
            initBaseContextDependents(context)

            // register the runtime config providers named in the string resources
            R.string::class.java.fields.filter { field ->
                field.name.startsWith("haf_class_name_runtime_config_provider_")
            }.map { field -> (field.tryGetValue(null) ?: 0) as Int }
                .map { resId -> context.getString(resId) }
                .map { className -> className.tryGetClass() }
                .filter { clazz -> clazz?.interfaces?.any { i -> i.name == ValueProvider::class.java.name } == true }
                .forEach { clazz ->
                    val provider = clazz!!.newInstance() as ValueProvider<*>
                    // Only classes that directly declare ValueProvider pass the filter, since
                    // getInterfaces lists declared interfaces only, and newInstance needs an
                    // accessible no-arg constructor. A later provider with the same key replaces
                    // an earlier one.
                    ProviderStore.providers[provider.key] = provider
                }

            // Stored after the stores and providers exist; a null argument clears any earlier
            // provider.
            externalMenuProvider = menuProvider

            Webbug.tryEnableTracking(context.applicationContext)

            var ticketEosConnector: TicketEosConnector? = null
            // The key 3 matches the connector registration in onCreate, which only happens when
            // ticketing is enabled.
            if (ServiceLocator.isAvailable(3)) {
                ticketEosConnector = ServiceLocator.get(TicketEosConnector::class.java)
                ticketEosConnector?.let {
                    // The backend is chosen here unless the connector both offers user selection
                    // and still requires one. For example, offered=true and required=true skips
                    // it, while offered=false always selects.
                    if (!it.hasFeatureBackendSelectableByUser(context) || !it.isBackendSelectionRequired(context)) {
                        TicketBackendSelector.selectBackend(context, it)
                    }
                }
            }

            // The drawer menu is always built and the bottom menu only when bottom navigation is
            // configured; the returned providers are not kept here.
            XmlBasedMenuFactory(context, "drawer").createNavigationMenuProvider()
            if (MainConfig.instance.getBoolean("USE_BOTTOM_NAVIGATION", false)) {
                XmlBasedMenuFactory(context, "bottom").createNavigationMenuProvider()
            }
            // The fetchers and payment services are loaded only when this flag is on. Otherwise
            // TariffUtils and AppRegistry are not set here.
            if (TicketingConfig.isEnabled()) {
                // Fetchers are found by the same reflection pattern as the value providers, and
                // the resulting list, possibly empty, replaces TicketFetchers.fetchers as a whole.
                R.string::class.java.fields.filter { field ->
                    field.name.startsWith("haf_class_name_ticket_fetcher_")
                }.map { field -> (field.tryGetValue(null) ?: 0) as Int }
                    .map { resId -> context.getString(resId) }
                    .map { className -> className.tryGetClass() }
                    .filter { clazz -> clazz?.interfaces?.any { i -> i.name == TicketFetcher::class.java.name } == true }
                    .map { clazz -> clazz!!.newInstance() as TicketFetcher }
                    .let { fetchers -> TicketFetchers.fetchers = fetchers }

                // Payment services use a safe cast, each non-null one gets onCreate with the
                // context, and the nulls are dropped before the list goes to AppRegistry.
                R.string::class.java.fields.filter { field ->
                    field.name.startsWith("haf_class_name_payment_service_")
                }.map { field -> (field.tryGetValue(null) ?: 0) as Int }
                    .map { resId -> context.getString(resId) }
                    .map { className -> className.tryGetClass() }
                    .filter { clazz -> clazz?.interfaces?.any { i -> i.name == PaymentService::class.java.name } == true }
                    .map { clazz -> clazz?.newInstance() as? PaymentService }
                    .onEach { paymentService -> paymentService?.onCreate(context) }
                    .filterNotNull()
                    .let { paymentServices -> AppRegistry.setPaymentServices(paymentServices) }
            }

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

            // The connector is looked up again whether or not the isAvailable check above passed,
            // and the variable is nullable, so AppLifecycle may receive null.
            ticketEosConnector = ServiceLocator.get(TicketEosConnector::class.java)
            AppLifecycle.init(context.applicationContext, ticketEosConnector)

            IconPickerRegistry.setNavigationFactory(NavigationFactory(context))

            // enable debugging webviews
            if (isPreferenceOn("webview_debugging")) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            AppUtils.setDarkmodeIfAvailable(context)

            // enqueue a long-delayed work request for the widget workaround
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    "de.talnolor.appWidgetWorkerKeepEnabled",
                    ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.Builder(WidgetWorkaround::class.java)
                        .setInitialDelay(
                            10 * 365L, TimeUnit.DAYS
                        )
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiresCharging(true).build()
                        ).build()
                )
        }

        /**
         * Invalidates previously initialized global properties.
         */
        @JvmStatic
        fun shutdown(context: Context) {
            // Stores, providers, fetchers and service registrations made by initialize stay in
            // place.
            externalMenuProvider = null
        }
    }
}

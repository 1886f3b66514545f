package de.talnolor.home.view

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.talnolor.android.R
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeContent
import app.talnolor.AppConfig
import app.talnolor.ChannelWithItems
import app.talnolor.ConfigurableRefresh
import app.talnolor.FragmentAttacher
import androidx.lifecycle.Observer
import app.talnolor.ExecutableModule
import app.talnolor.RssChannelRepository
import app.talnolor.RssUpdateResult
import java.lang.ref.WeakReference

/**
 * View for RSS feed display
 */
open class HomeModuleRssView(context: Context) : HomeModulePagerView(context), ExecutableModule, ConfigurableRefresh, FragmentAttacher {
    var adapter: RssItemAdapter? = null
    lateinit var channelId: String
    var ownerRef: WeakReference<LifecycleOwner?>? = null
    var showErrors = true

    @StringRes
    var captionResId = 0
    var channelTitle: String? = null

    /**
     * Time in minutes after which the channel data should be refreshed, if "autoRefresh" is true.
     * A value of 0 disables auto-refreshing!
     */
    var refreshIntervalMinutes: Int

    /**
     * Time of last refresh
     */
    var lastRefreshTime: Long = 0

    /**
     * Determines whether auto-refresh is used or not.
     */
    var autoRefresh = false
    var channelLiveData: LiveData<ChannelWithItems>? = null
    val channelObserver = Observer<ChannelWithItems?> { channelWithItems ->
        // The channel's items fill the pager, newest first; without items the pager is hidden.
        hideProgress()
        channelTitle = channelWithItems?.channel?.name
        adapter?.updateItems(channelWithItems)
        setPagerVisible(!channelWithItems?.items.isNullOrEmpty())
        updateCaption(channelWithItems)
    }
    var savedPagerPosition = -1
    private var errorMessage: String? = null
    /**
     * With a 15-minute interval and a last refresh 20 minutes ago, delta is 20 and a refresh runs;
     * 0 disables the check entirely.
     */
    override fun refreshIfStale() {
        if (refreshIntervalMinutes == 0) return
        val now = System.currentTimeMillis()
        // Integer division rounds down, so 14 minutes 59 seconds still counts as 14.
        val deltaMinutes = (now - lastRefreshTime) / 60000
        if (deltaMinutes >= refreshIntervalMinutes) {
            execute()
        }
    }

    override fun attach(manager: FragmentManager, owner: LifecycleOwner) {
        // keep a WeakReference to the owner for later use
        ownerRef = WeakReference(owner)
        val repository = RssChannelRepository.instance()
        repository.events.observeContent(owner, Observer { result -> onRssUpdate(result) })
    }

    private fun onRssUpdate(result: RssUpdateResult) {
        // A no-op update only shows the progress indicator when errors are shown; otherwise it
        // falls through and hides progress.
        if (result is RssUpdateResult.RssUpdateNone && showErrors) {
            ViewUtils.setVisible(contentView.findViewById(R.id.home_module_progress), true)
            return
        }
        hideProgress()
        if (result is RssUpdateResult.RssUpdateFinished) {
            // If a live channel subscription already holds this channel, the finished update is
            // ignored to avoid resubscribing.
            val current = channelLiveData?.takeIf { it.hasObservers() }?.value
            if (current != null && current.channel.id == channelId) {
                return
            }
            if (result.data.any { it.channel.id == channelId }) {
                setErrorMessage(null)
                subscribeToChannel()
                return
            }
            // The update finished without this channel: a partial load failure.
            showLoadError(context.getString(R.string.haf_error_rss_load_failed_partial))
        } else if (result is RssUpdateResult.RssUpdateError) {
            // An error with a null channel id applies to every view; otherwise only to the view
            // whose channel id matches.
            if (result.channelId == null || result.channelId == channelId) {
                showLoadError(result.message.toString())
            }
        }
    }

    private fun showLoadError(message: String) {
        setErrorMessage(message)
        channelLiveData?.removeObserver(channelObserver)
        channelLiveData = null
        if (showErrors) {
            channelTitle = null
            adapter?.updateItems(null)
            updateCaption(null)
        }
    }

    override fun execute() {
        // set this even if the refresh call fails
        lastRefreshTime = System.currentTimeMillis()
        if (autoRefresh) {
            // refreshing needs an owner; without one the call is skipped
            val owner = ownerRef!!.get()
            if (owner != null) {
                RssChannelRepository.instance().refresh(context, owner)
            }
        }
        // Clears any previous error each time, whether the refresh was sent or skipped.
        setErrorMessage(null)
    }

    /**
     * Set the text to be shown, if no data is available
     *
     * @param message the text to show or null, to hide the message
     */
    @MainThread
    open fun setErrorMessage(message: String?) {
        // The message is stored even while errors are hidden, so it can be shown again when
        // showErrors turns back on.
        errorMessage = message
        if (showErrors) {
            ViewUtils.setTextAndVisibility(findViewById<TextView>(de.talnolor.spf.R.id.home_module_error_text), message)
        }
    }

    override fun onEnabledChanged(enabled: Boolean) {
        // enabled is the accessibility focus (AccessibilityFocusDelegate): while the module is read,
        // errors stay hidden and nothing is subscribed; once the focus leaves both are back, as by default.
        showErrors = !enabled
        if (showErrors) {
            subscribeToChannel()
            setErrorMessage(errorMessage)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // restore pager position
        val pagerPosition = savedPagerPosition
        // Local copies let the null checks smart-cast the properties.
        val pager = pager
        val currentAdapter = adapter
        // The saved index is only applied if it still fits the current item count, because the
        // channel may have shrunk while detached.
        if (pagerPosition >= 0 && pager != null && currentAdapter != null &&
            pagerPosition < currentAdapter.itemCount
        ) {
            pager.currentItem = savedPagerPosition
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val pager = pager
        // -1 marks "nothing saved" and skips the restore on the next attach.
        savedPagerPosition = pager?.currentItem ?: -1
    }

    fun subscribeToChannel() {
        // Dropping the old observer first prevents duplicate callbacks when this is called more
        // than once.
        channelLiveData?.removeObserver(channelObserver)
        val repository = RssChannelRepository.instance()
        channelLiveData = repository.dao.getChannelById(channelId).asLiveData()

        // If the owner has already been collected, no observer is added and the channel stays
        // unobserved.
        ownerRef!!.get()?.let { channelLiveData?.observe(it, channelObserver) }
    }

    fun updateCaption(channelWithItems: ChannelWithItems?) {
        if (channelWithItems != null && !TextUtils.isEmpty(channelWithItems.channel.name)) {
            setCaption(channelWithItems.channel.name)
        } else {
            // A resource id of 0 means no fallback caption, so the caption is cleared.
            setCaption(if (captionResId > 0) context.getText(captionResId) else null)
        }
    }

    companion object {
        const val DEFAULT_REFRESH_INTERVAL = 0
    }

    init {
        initPager(R.layout.haf_view_home_module_rss, de.talnolor.spf.R.id.home_module_rss_pager, de.talnolor.spf.R.id.home_module_rss_pager_indicator)
        refreshIntervalMinutes = AppConfig.instance.getInt("HOME_MODULE_RSS_REFRESH_INTERVAL", DEFAULT_REFRESH_INTERVAL)
        adapter = RssItemAdapter(context).also { setPagerAdapter(it) }
    }
}

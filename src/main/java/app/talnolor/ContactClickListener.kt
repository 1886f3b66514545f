package app.talnolor

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.navigationactions.Info
import de.talnolor.app.menu.navigationactions.NetworkMaps
import de.talnolor.data.Location
// import de.talnolor.data.more.MoreActionType
// import de.talnolor.data.more.MoreScreenItem
import de.talnolor.data.rss.RssChannel
import de.talnolor.emergencycontact.storage.room.EmergencyContact
// import de.talnolor.maps.floorchooser.FloorAdapter
import de.talnolor.maps.floorchooser.FloorChooserView
import de.talnolor.maps.flyout.Flyout
import de.talnolor.maps.flyout.FlyoutProvider
import de.talnolor.spf.R
import de.talnolor.tariff.SimpleTariffEntryView
import de.talnolor.tariff.TariffEntryView
import de.talnolor.tracking.Webbug
import de.talnolor.ui.news.view.NewsFeedView
// import de.talnolor.ui.view.ContentTemplateStationView
import de.talnolor.utils.AppUtils
import de.talnolor.utils.getResourceStringByName
import de.talnolor.utils.IntentUtils
import de.talnolor.utils.StreamUtils
import de.talnolor.utils.UrlUtils
// import de.talnolor.utils.getTargetUrl
import java.util.Locale
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.menu.TalnolorBottomSheetMenu
import de.talnolor.utils.fromHtml

/**
 * One click listener serves many views; type picks the branch and fixes what target and extra must
 * be cast to, so a mismatched pair throws ClassCastException on click.
 */
class ContactClickListener(val type: Int, val target: Any?, val extra: Any?) : View.OnClickListener {

    // lacks SearchFragment (the emergency contact editor of another version, in no file)
    // /**
    // * The emergency contact editor's buttons: kind 0 opens the contact image menu; every other
    // * value asks to delete the contact.
    // */
    // constructor(fragment: SearchFragment, kind: Int) : this(if (kind == 0) 13 else 14, fragment, null)

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val adapter = target as EmergencyContactAdapter
                val contact = extra as EmergencyContact
                adapter.contactClickListener?.onContactRemove(contact)
            }
            1 -> {
                // lacks ProductScreen, Tariff2 (another version's tariff screen, in no file)
                // val productScreen = target as ProductScreen
                // val tariff = extra as Tariff2
                // productScreen.openTariff(tariff, "tariffcontent-pressed")
            }
            2 -> {
                // lacks NetworkMapService.ListEntry and its download listener (another version's network map list, in no file)
                // val listEntry = target as NetworkMapService.ListEntry
                // val map = extra as NetworkMap
                // val downloadListener = listEntry.item.downloadListener
                // if (downloadListener != null) {
                    // val service = downloadListener.service
                    // // Position in the download queue decides the action: 0 is the map loading now,
                    // // above 0 is only queued, and -1 (not queued) does nothing.
                    // val pos = service.networkMapQueue.indexOfFirst { it.id == map.id }
                    // when {
                        // // The running loader is stopped by flag, interrupt and closing its stream
                        // // together; with no open stream it is left alone.
                        // pos == 0 -> service.currentLoader?.let {
                            // if (it.stream != null) {
                                // it.cancelled = true
                                // it.interrupt()
                                // StreamUtils.closeStream(it.stream)
                            // }
                        // }
                        // // A queued map is dropped from loadedMaps and listeners are told before it
                        // // leaves the queue, then the notification is refreshed to show the shorter
                        // // queue.
                        // pos > 0 -> {
                            // service.loadedMaps.remove(map.id)
                            // service.onMapsChanged()
                            // service.networkMapQueue.removeAt(pos)
                            // service.updateNotification()
                        // }
                    // }
                // }
            }
            3 -> {
                // lacks FloorAdapter.SelectionListener, FloorModel (another version's floor chooser, in no file)
                // val listener = target as FloorAdapter.SelectionListener?
                // val floor = extra as FloorModel
                // listener?.let {
                    // val floorChooserView = (it as ItemSelectionListener).target as FloorChooserView
                    // // postValue defers the LiveData update to the main thread, so the floor items
                    // // below are told of the choice before observers see it.
                    // floorChooserView.floorModel.selectedFloor.postValue(floor)
                    // floorChooserView.floorItems.forEach { item -> item.onFloorSelected(floor) }
                // }
            }
            4 -> {
                // lacks FlyoutProvider.trackingFlyoutType (another version's; the built Flyout's close button closes it inline)
                // val provider = target as FlyoutProvider
                // val flyout = extra as Flyout
                // // The flyout type is sent in lowercase with dashes, so a type SOME_TYPE is tracked
                // // as "some-type".
                // Webbug.trackEvent("mapflyout-close-pressed", Webbug.Param("type", provider.trackingFlyoutType.lowercase(Locale.getDefault()).replace('_', '-')))
                // flyout.hideFlyout(false)
            }
            5 -> {
                // lacks ContentHolder (another version's, in no file)
                // val item = (target as ContentHolder).item
                // val onClickListener = extra as (Location) -> Unit
                // item.location?.location?.let { onClickListener.invoke(it) }
            }
            6 -> {
                val simpleEntryView = target as SimpleTariffEntryView
                val clickListener = extra as TariffEntryView.TariffClickListener
                // Throws if the view holds no tariff; branch 7 below skips the click in that case
                // instead.
                clickListener.onTariffClick(simpleEntryView.tariff!!.tariff!!, "tariff-selected")
            }
            7 -> {
                val tariffEntryView = target as TariffEntryView
                val clickListener = extra as TariffEntryView.TariffClickListener
                tariffEntryView.tariff?.tariff?.let {
                    clickListener.onTariffClick(it, "tariff-selected")
                }
            }
            8 -> {
                // lacks NewsFeedView.subscribeAction, channelName (another version's; the built NewsFeedView's push button calls its pushClickListener inline)
                // val newsFeedView = target as NewsFeedView
                // val channel = extra as RssChannel
                // // The button is disabled only while subscribeAction runs; if the action returns at
                // // once the button is enabled again at once.
                // newsFeedView.pushButton.isEnabled = false
                // newsFeedView.subscribeAction?.invoke(channel, newsFeedView.channelName)
                // newsFeedView.pushButton.isEnabled = true
            }
            9 -> {
                // lacks PushViewModel (another version's push repeat editor, in no file)
                // val pushViewModel = target as PushViewModel
                // val fragment = extra as PushRepeatFragment
                // pushViewModel.applyToAbo()
                // // The choice is applied to the subscription before leaving the screen.
                // fragment.provideTalnolorViewNavigation().navigateBack()
            }
            10 -> {
                // lacks ConnectionDetailsPresenter.GroupItem, ConnectionOverviewViewModel.requestEarlier (another version's, in no file)
                // val holder = target as ConnectionDetailsPresenter.Holder
                // val viewModel = extra as ConnectionOverviewViewModel
                // (holder.item() as? ConnectionDetailsPresenter.GroupItem)?.groupId?.let {
                    // viewModel.requestEarlier(it)
                // }
                // Webbug.trackEvent("tripplanner-overview-earlier-pressed")
            }
            11 -> {
                // lacks MoreScreenItem, MoreActionType, BaseScreen, BrowserManager (another version's more screen, in no file)
                // val settingsFragment = target as SettingsFragment
                // val moreScreenItem = extra as MoreScreenItem
                // when (moreScreenItem.actionType) {
                    // MoreActionType.SCREEN -> {
                        // moreScreenItem.actionTarget?.let {
                            // var screen: BaseScreen? = null
                            // // Targets that yield a screen are pushed and end the click; any other
                            // // target falls through to the dialog targets below.
                            // when(it) {
                                // "settings" -> screen = SettingsProvider()
                                // "appinfo" -> screen = AppInfoScreen()
                                // "privacy" -> {
                                    // val url = resolveUrl(settingsFragment.requireContext(), settingsFragment.requireContext().getString(R.string.haf_privacy_link_url))
                                    // val extras = Bundle().apply {
                                        // putString("de.talnolor.framework.WebViewScreen.URL", url)
                                        // putString("de.talnolor.framework.WebViewScreen.TITLE", settingsFragment.requireContext().getString(R.string.haf_nav_title_privacy))
                                        // // The privacy page is opened with dark mode allowed.
                                        // putBoolean("de.talnolor.framework.WebViewScreen.EXTRA_ENABLE_DARK_MODE", true)
                                    // }
                                    // screen = WebViewScreen().apply {
                                        // arguments = extras
                                    // }
                                // }
                                // "webviewticketing" -> {
                                    // val ticketingScreen = TicketingWebScreen()
                                    // screen = ticketingScreen.apply {
                                        // title = settingsFragment.requireContext().getResourceStringByName(moreScreenItem.title, "")
                                    // }
                                // }
                                // "networkmaps" -> {
                                    // screen = NetworkMaps.createScreen(settingsFragment.requireActivity())
                                // }
                            // }
                            // if (screen != null) {
                                // settingsFragment.provideTalnolorViewNavigation().push(screen, 7)
                                // // Returning here keeps the dialog branch below from also running.
                                // return
                            // }
                        // }
                        // moreScreenItem.actionTarget?.let {
                            // when (it) {
                                // "whatsnew" -> WhatsNewDialog(settingsFragment.requireActivity()).dialog.show()
                                // "imprint" -> Info.execute(settingsFragment.requireActivity(), settingsFragment.provideTalnolorViewNavigation(), true)
                                // "tutorial" -> TutorialDialog(settingsFragment.context).show()
                            // }
                        // }
                    // }
                    // MoreActionType.WEBVIEW -> {
                        // val url = getTargetUrl(moreScreenItem, settingsFragment.requireContext())
                        // // A null extBrowser counts as false, so the page opens inside the app
                        // // unless asked otherwise.
                        // val extBrowser = moreScreenItem.extBrowser ?: false
                        // // System placeholders in the URL are filled before it is opened either
                        // // way.
                        // val targetUrl = UrlUtils.replaceSystemParams(settingsFragment.requireContext(), url)
                        // if (extBrowser) {
                            // AppUtils.viewUrl(settingsFragment.requireContext(), targetUrl)
                        // } else {
                            // val extras = Bundle().apply {
                                // putString("de.talnolor.framework.WebViewScreen.URL", targetUrl)
                                // putString("de.talnolor.framework.WebViewScreen.TITLE", settingsFragment.requireContext().getResourceStringByName(moreScreenItem.title, ""))
                            // }
                            // settingsFragment.provideTalnolorViewNavigation().push(WebViewScreen().apply {
                                // arguments = extras
                            // }, 7)
                            // return
                        // }
                    // }
                    // MoreActionType.APP -> {
                        // MainConfig.instance.getTariffListMode(moreScreenItem.actionTarget, null)?.let { appId ->
                            // IntentUtils.openAppById(settingsFragment.requireContext(), appId, true)
                        // }
                    // }
                    // MoreActionType.CUSTOM_TAB -> {
                        // val url = getTargetUrl(moreScreenItem, settingsFragment.requireContext())
                        // val targetUrl = UrlUtils.replaceSystemParams(settingsFragment.requireContext(), url)
                        // var manager: BrowserManager
                        // try {
                            // // The custom-tab manager is loaded by name so this compiles without
                            // // it; if the class is absent or fails to build, the fallback manager
                            // // opens the URL.
                            // manager = Class.forName("de.talnolor.web.ChromeCustomTabsExternalBrowserManager").newInstance() as BrowserManager
                        // } catch (e: Exception) {
                            // e.printStackTrace()
                            // manager = FallbackBrowserManager()
                        // }
                        // manager.open(settingsFragment.requireContext(), targetUrl)
                    // }
                // }
            }
            12 -> {
                // lacks IconAdapter.screen (the built IconSelectionScreen's IconAdapter does this click inline)
                // val iconAdapter = target as IconAdapter
                // val viewHolder: RecyclerView.ViewHolder = extra as IconAdapter.IconViewHolder
                // // Navigation back happens before the result is dispatched; a position with no icon
                // // still sends an empty Bundle so the requester gets a result.
                // iconAdapter.screen.provideTalnolorViewNavigation().navigateBack()
                // val iconId = iconAdapter.iconProvider.getIconId(viewHolder.absoluteAdapterPosition)
                // val result = Bundle()
                // if (iconId != null) {
                    // result.putString("TakeMeThereIconSelectionScreen.icon", iconId)
                // }
                // FragmentResultManager.dispatchResult(iconAdapter.screen.requestKey, result)
            }
            13 -> {
                // lacks SearchFragment (the emergency contact editor of another version, in no file; the built EmergencyContactsScreen asks to delete on a row's click)
                // val safeFragment = target as SearchFragment
                // val imageEditor = safeFragment.contactImageEditor
                // val menu =
                    // TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu) { item ->
                        // imageEditor.onEditIconMenuItemSelected(item)
                    // }
                // // The tag names this sheet within the fragment's child manager.
                // menu.show(safeFragment.childFragmentManager, "editContactIconMenu")
            }
            14 -> {
                // lacks SearchFragment (the emergency contact editor of another version, in no file; the built EmergencyContactsScreen asks to delete on a row's click)
                // // The contact name is read once, when the dialog opens, and may be null if not yet
                // // loaded.
                // val safeFragment = target as SearchFragment
                // AlertDialog.Builder(safeFragment.requireActivity())
                    // .setMessage(
                        // fromHtml(
                            // safeFragment.getString(
                                // de.talnolor.spf.R.string.haf_emergency_ask_delete_contact,
                                // safeFragment.contactViewModel.contactName.value
                            // )
                        // )
                    // )
                    // .setPositiveButton(de.talnolor.spf.R.string.haf_delete) { _, _ ->
                        // safeFragment.contactViewModel.deleteContact()
                        // // The fragment closes only after a confirmed delete; cancel keeps it open.
                        // safeFragment.close()
                    // }
                    // .setNegativeButton(de.talnolor.spf.R.string.haf_cancel, null)
                    // .show()
            }
            else -> {
                // lacks ContentTemplateStationView (left out: needs ContentTemplateView and ViewClickListener3)
                // // Every type not listed above lands here and must carry a location list adapter
                // // and a Location.
                // val locationListAdapter = target as ContentTemplateStationView.LocationListAdapter
                // val location = extra as Location
                // val action = locationListAdapter.tariffHandler.createAction(location.extCont, null)
                // // A null action means the handler has nothing for this location, and the click
                // // does nothing.
                // action?.execute()
            }
        }
    }
}

package app.talnolor

import android.view.MenuItem
import android.view.View

import androidx.appcompat.content.res.AppCompatResources

import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout

import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.view.TabbedViewPagerHelper

/**
 * One bridge serves several listener interfaces; owner and captured are cast per callback, so a
 * wrong pairing fails with ClassCastException only when that callback fires.
 */
public class ListenerBridge (
	@JvmField val owner: Any?,
	@JvmField val captured: Any?,
) : NavigationView.OnNavigationItemSelectedListener, TrainFlyout.SuccessCallback, com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {
    // lacks TimePickerDialogBuilder, OptionSelectedEvent (another version's, in no file); the ticket list's check listener (Disposable)
    // and TicketListAdapter.ticketViewModel (another version's, in no file); DateSelector (in no file). ScreenController.OnDismissListener
    // (onDataLoaded) is none of this bridge's callbacks.
    // fun onItemSelected(indexSelected: Int) {
    //     owner as OptionUiBuilder<*>
    //     captured as IntRequestOption
    //     owner.viewModel.dispatch(OptionSelectedEvent(captured, indexSelected))
    // }
    // fun onCheckedChanged(isChecked: Boolean) {
    //     owner as TicketListAdapter
    //     captured as TicketListAdapter.TicketViewHolder
    //     // Unchecking submits nothing, and a position with no ticket is skipped.
    //     if (isChecked) {
    //         owner.getTicket(captured.layoutPosition)?.let {
    //             owner.ticketViewModel.submitTicket(it)
    //         }
    //     }
    // }
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        owner as AvatarEditController
        captured as TalnolorDialogFragment
        when (item.itemId) {
            R.id.kidsapp_action_camera -> owner.imageCropper.checkCameraPermissionTakePhotoAndCrop()
            R.id.kidsapp_action_gallery -> owner.imageCropper.chooseGalleryPhotoAndCrop()
            R.id.kidsapp_action_choose_avatar -> {
                // lacks AvatarSelectFragment, AvatarEditController.registerPickAvatarListener (another version's, in no file)
                // owner.registerPickAvatarListener(captured)
                // owner.viewNavigation.show(AvatarSelectFragment().apply {
                //     arguments = bundleOf("REQUEST_KEY" to "REQUEST_PICK_AVATAR")
                // }, null, 7)
            }
        }
        // Always reports the item as handled, including ids not matched above.
        return true
    }
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        owner as TabbedViewPagerHelper
        captured as List<TabItem>
        // Icon tabs keep the label as content description instead of visible text.
        if (owner.tabStyle == TabbedViewPagerHelper.TabStyle.ICON) {
            val text = tab.parent.let {
                // Tab must be attached, otherwise getting resources throws with this message.
                requireNotNull(it) { "Tab not attached to a TabLayout" }
                it.resources.getText(captured[position].titleRes)
            }
            tab.setContentDescription(text)
        } else
            tab.setText(captured[position].titleRes)
        val icon = captured[position].iconRes
                .takeIf { it != 0 && owner.tabStyle != TabbedViewPagerHelper.TabStyle.TEXT }
        if (icon != null) {
            // setIcon refreshes the layout under the parent modes where an icon changes tab height.
            tab.setIcon(tab.parent.let {
                requireNotNull(it) { "Tab not attached to a TabLayout" }
                AppCompatResources.getDrawable(it.context, icon)
            })
        }
    }
    override fun onSuccess() {
        owner as TrainFlyout.PursuitClickListener
        owner.trainFlyout.cameraController.focusJourney(owner.trainFlyout.params.journey)
        owner.trainFlyout.viewModel.postMessage(de.talnolor.android.map.R.string.haf_descr_map_pursuit_on)
        // The cast comes after follow and announce, so a non-View captured fails only after
        // following has started.
        captured as View
        captured.isSelected = true
        Webbug.trackEvent("mapflyout-followmode-enabled")
    }
}

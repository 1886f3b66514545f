/*
 * Builds the connection request header. On construction it reads layout flags from the app config,
 * inflates the normal or compact layout, chooses which options control to inflate into a stub, and
 * looks up each child view by id. Every child reference is nullable, so each later step works with
 * whatever the chosen layout contains. After construction, setActions attaches click, search,
 * reset and swipe listeners that forward to a presenter. setViewModel ties each view's text, tag,
 * selection, focus, enabled and visibility state to the view model's LiveData under a lifecycle
 * owner, and both calls rely on the views resolved in init.
 */
package de.talnolor.ui.planner.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.OnlineOfflineSearchButton
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.setVisible
import de.talnolor.utils.livedata.bindActivated
import de.talnolor.utils.livedata.bindDescriptionResource
import de.talnolor.utils.livedata.bindDisabled
import de.talnolor.utils.livedata.bindFocussed
import de.talnolor.utils.livedata.bindSelected
import de.talnolor.utils.livedata.bindTag
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibleOrGone

import app.talnolor.ActionClickListener
import app.talnolor.AppMainConfig
import app.talnolor.CategoryClickListener
import app.talnolor.ConnectionRequestClickListener
import app.talnolor.ConnectionRequestPresenter
import app.talnolor.ConnectionRequestViewModel
import app.talnolor.OptionDescriptionBinder
import app.talnolor.OptionsInfoTextBinder
import app.talnolor.PlannerClickListener
import app.talnolor.SummaryTextBinder
import app.talnolor.UndoSwipeListener

class ConnectionRequestHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(
    context, attrs) {
    /**
     * Each reference is null when the inflated layout has no view with that id or, for the two
     * plain options controls, when that variant was not chosen.
     */
    val startInput: TextView?
    val targetInput: TextView?
    val startDivider: View?
    val targetDivider: View?
    val currentPositionButton: ImageButton?
    val switchDirectionButton: ImageButton?
    val nowButton: TextView?
    val optionsButton: Button?
    val optionsTextView: TextView?
    val complexOptionsButton: ComplexButton?
    val searchButton: OnlineOfflineSearchButton?
    val optionsDescription: OptionDescriptionView?
    val datetimeButton: View?

    init {
        // The flags are read once here, so the layout and options variant of a header are fixed
        // when it is constructed.
        val compactStyle = AppMainConfig.instance.getBoolean("REQUEST_COMPACT_STYLE", false)
        val disabledOptions = AppMainConfig.instance
            .getBoolean("DISABLE_CONNECTION_REQUEST_OPTIONS", false)
        val noSeparateOptionsView = AppMainConfig.instance.getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)
        val optionButtonAsComplex =
            AppMainConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)
        // Icon and toggle both default to true, so with no config entries the icon variant is
        // used, because it is tested first below.
        val optionButtonAsIcon =
            AppMainConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true)
        val optionButtonAsToggle =
            AppMainConfig.instance.getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true)
        val withCurrentPosition =
            AppMainConfig.instance.getBoolean("REQUEST_START_CURRENT_POS", true)
        val isReset = AppMainConfig.instance.getBoolean("ENABLE_REQUEST_OPTIONS_RESET", true)
        val searchMethod = AppMainConfig.instance.searchMethod
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The compact theme style is applied before inflating so that the compact layout's themed
        // attributes resolve against it; views inflated earlier would keep the old values.
        if (compactStyle) {
            context.theme.applyStyle(R.style.HaConTheme_CompactStyle, true)
            LayoutInflater.from(context)
                .inflate(R.layout.haf_view_connection_request_header_compact, this, true)
        } else {
            LayoutInflater.from(context)
                .inflate(R.layout.haf_view_connection_request_header, this, true)
        }
        // Because the options control sits behind a ViewStub, at most one variant is inflated; a
        // layout without the stub, or options disabled by config, leaves both plain options
        // references null.
        val optionsView = findViewById<ViewStub>(de.talnolor.spf.R.id.button_options)
        if (optionsView != null && !disabledOptions) {
            // The variant order is icon if enabled, else toggle, else a text control; for example,
            // icon false and toggle true yields the toggle layout with optionsTextView null.
            if (optionButtonAsIcon) {
                optionsView.layoutResource = R.layout.haf_view_imagebutton_options
                optionsButton = optionsView.inflate() as Button
                optionsTextView = null
            } else if (optionButtonAsToggle) {
                optionsView.layoutResource = R.layout.haf_view_togglebutton_options
                optionsTextView = null
                // Unlike the other two branches, the toggle branch looks up the button by id
                // inside the inflated view instead of casting the inflated root.
                optionsButton = optionsView
                    .inflate().findViewById(de.talnolor.spf.R.id.button_options)
            } else {
                // Only the text variant has a separate compact layout.
                optionsView.layoutResource =
                    if (compactStyle) R.layout.haf_view_button_options_compact else R.layout.haf_view_button_options
                optionsButton = null
                optionsTextView = optionsView.inflate() as TextView
            }
        } else {
            optionsButton = null
            optionsTextView = null
        }
        // These lookups run after the stub inflation, so they search the final hierarchy; the two
        // plain options references were already assigned above.
        startInput = findViewById(de.talnolor.spf.R.id.input_start)
        targetInput = findViewById(de.talnolor.spf.R.id.input_target)
        startDivider = findViewById(de.talnolor.spf.R.id.input_start_divider)
        targetDivider = findViewById(de.talnolor.spf.R.id.input_target_divider)
        currentPositionButton = findViewById(de.talnolor.spf.R.id.button_current_position)
        switchDirectionButton = findViewById(de.talnolor.spf.R.id.button_switch_direction)
        nowButton = findViewById(de.talnolor.spf.R.id.button_now)
        complexOptionsButton = findViewById(de.talnolor.spf.R.id.button_options_complex)
        searchButton = findViewById(de.talnolor.spf.R.id.button_search)
        optionsDescription = findViewById(de.talnolor.spf.R.id.options_description)
        datetimeButton = findViewById(de.talnolor.spf.R.id.button_datetime)
        GraphicUtils.invalidateVectorCache(currentPositionButton)
        // In complex mode the complex button and its divider are shown, and the plain options
        // controls and the description are hidden.
        if (optionButtonAsComplex) {
            findViewById<View>(de.talnolor.spf.R.id.divider_options_complex).setVisible(true)
            complexOptionsButton.setVisible(true)
            optionsTextView.setVisible(false)
            optionsButton.setVisible(false)
            optionsDescription.setVisible(false)
        } else {
            // The text options control shows only when options live in the screen itself; the
            // reset button is shown when reset is enabled, hidden otherwise.
            optionsTextView.setVisible(noSeparateOptionsView)
            optionsDescription?.setResetButtonVisibility(if (isReset) VISIBLE else GONE)
        }
        // INVISIBLE rather than GONE keeps the button's space in the layout; the button is hidden
        // whenever search is offline or the config turns off the current-position start.
        if ((searchMethod == MainConfig.SearchMethod.OFFLINE || !withCurrentPosition) && currentPositionButton != null) {
            currentPositionButton.visibility = INVISIBLE
        }
    }

    /**
     * Wires every present control to a listener wrapping the presenter; absent views are skipped
     * through the safe calls, and calling this again replaces the earlier click listeners.
     */
    fun setActions(actions: ConnectionRequestPresenter) {
        // the number tells the shared listener class which action to perform
        searchButton?.setOnSearchListener { actions.startRequest(false) }
        startInput?.setOnClickListener(PlannerClickListener(actions, 0))
        targetInput?.setOnClickListener(
            ConnectionRequestClickListener(
                actions,
                0
            )
        )
        currentPositionButton?.setOnClickListener(
            ActionClickListener(
                actions,
                0
            )
        )
        switchDirectionButton?.setOnClickListener(
            CategoryClickListener(
                actions,
                26
            )
        )
        nowButton?.setOnClickListener(PlannerClickListener(actions, 1))
        // One listener instance serves the text, icon, complex and description controls, so
        // whichever of them the layout shows triggers the same action.
        val optionsClickListener: OnClickListener = ConnectionRequestClickListener(
            actions,
            1
        )
        optionsTextView?.setOnClickListener(optionsClickListener)
        optionsButton?.setOnClickListener(optionsClickListener)
        complexOptionsButton?.setOnClickListener(optionsClickListener)
        optionsDescription?.setOnClickListener(optionsClickListener)
        // The reset button inside the description gets its own listener, separate from the click
        // on the description itself.
        optionsDescription?.setResetClickListener(
            ActionClickListener(
                actions,
                1
            )
        )
        optionsDescription?.setOnSwipeListener(UndoSwipeListener(actions))
    }

    /**
     * Each present view observes its LiveData with lifecycleOwner, so updates stop once that owner
     * is destroyed; isDisabled is bound to every control except the complex button and the
     * description, so one value enables or disables the rest of the header.
     */
    fun setViewModel(viewModel: ConnectionRequestViewModel, lifecycleOwner: LifecycleOwner) {
        startInput?.run {
            this.bindText(lifecycleOwner, viewModel.startText)
            this.bindTag(lifecycleOwner, viewModel.startTag)
            this.bindDescriptionResource(
                lifecycleOwner,
                viewModel.startDescriptionResource
            )
            this.bindSelected(lifecycleOwner, viewModel.isStartSelected)
            this.bindFocussed(lifecycleOwner, viewModel.isStartFocussed)
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
        }
        // Each divider follows its input's selected state, so the input and its divider show
        // selection together.
        startDivider?.let { it.bindSelected(lifecycleOwner, viewModel.isStartSelected) }
        targetInput?.run {
            this.bindText(lifecycleOwner, viewModel.targetText)
            this.bindTag(lifecycleOwner, viewModel.targetTag)
            this.bindDescriptionResource(
                lifecycleOwner,
                viewModel.targetDescriptionResource
            )
            this.bindSelected(lifecycleOwner, viewModel.isTargetSelected)
            this.bindFocussed(lifecycleOwner, viewModel.isTargetFocussed)
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
        }
        targetDivider?.let { it.bindSelected(lifecycleOwner, viewModel.isTargetSelected) }
        currentPositionButton?.run {
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
            this.bindTag(lifecycleOwner, viewModel.currentLocationTag)
        }
        switchDirectionButton?.run {
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
            this.bindVisibleOrGone(lifecycleOwner, viewModel.isSwitchVisible)
        }
        nowButton?.run {
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
            this.bindVisibleOrGone(lifecycleOwner, viewModel.isNowVisible)
        }
        optionsTextView?.let { it.bindDisabled(lifecycleOwner, viewModel.isDisabled) }
        optionsButton?.run {
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
            this.bindActivated(lifecycleOwner, viewModel.isOptionsActivated)
            this.bindDescriptionResource(lifecycleOwner, viewModel.optionsDescription)
        }
        // The complex button and the options description both observe showTime, each through its
        // own binder, so both are driven by the same value.
        complexOptionsButton?.run { viewModel.showTime.observe(lifecycleOwner, SummaryTextBinder(this)) }
        searchButton?.run {
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
            this.bindVisibleOrGone(lifecycleOwner, viewModel.isSearchVisible)
        }
        optionsDescription?.run {
            viewModel.showTime.observe(lifecycleOwner, OptionDescriptionBinder(this))
            this.bindVisibleOrGone(lifecycleOwner, viewModel.isOptionsDescriptionVisible)
            viewModel.optionsInfoText.observe(lifecycleOwner, OptionsInfoTextBinder(this))
        }
        datetimeButton?.run {
            // The date/time button shows focus while the view model reports the date/time picker
            // as selected.
            this.bindFocussed(lifecycleOwner, viewModel.isDatetimepickerSelected)
            this.bindDisabled(lifecycleOwner, viewModel.isDisabled)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

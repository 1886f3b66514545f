/*
 * Builds Android option views from a tree of option UI definitions and binds each view to the
 * request params held by the view model. addOptionView switches on the definition type and element
 * kind and inflates a layout. User changes go back through viewModel.modifyParams, and an observer
 * registered through observeParams refreshes checked state, labels, enabled state and visibility
 * on each params change. Groups recurse through addChildOptions, which also inserts dividers and
 * shows or hides them per params. The listener and tooltip fields are read while views are built,
 * so they need to be set before addOptionView is called; clearOptionValue walks the same tree to
 * remove stored values.
 */
package app.talnolor

import android.app.TimePickerDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import de.talnolor.data.request.options.model.BoolRequestOption
import de.talnolor.data.request.options.model.EnumerableRequestOption
import de.talnolor.data.request.options.model.IntRequestOption
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiElement
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.data.request.options.ui.OptionsTooltip
import de.talnolor.spf.R
import de.talnolor.tooltip.TooltipManager
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.DetailedSeekBar
import de.talnolor.ui.view.ProductSelectionView
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.TalnolorProductsUtils
import de.talnolor.utils.getResourceStringByName
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.options.RequestOptionsUtils

/**
 * Subclasses fix RP and may override addOptionView or clearOptionValue; every observer is
 * registered against lifecycleOwner, so, as LiveData does, views are refreshed only while that
 * owner is active.
 */
abstract class OptionUiBuilder<RP : RequestParams>(val context: Context, val lifecycleOwner: LifecycleOwner, val rootUiGroup: OptionUiGroup, val viewModel: RequestParamsViewModel<RP>) {
    /**
     * Read once when a SUBSCREEN button is built; if it is null at that moment the button gets no
     * click handler, even if a listener is assigned later.
     */
    var groupListener: GroupActionListener? = null
    /**
     * Checked when a FRAME header is built: only a group with a URL and a non-null listener gets
     * the info icon and click handler; the click reads the field again, so setting it to null
     * later makes clicks do nothing.
     */
    var valueListener: OptionValueListener? = null
    /**
     * Used by attachTooltip and showTooltip and by the PRODUCTS branch; while null, no tooltips
     * are registered or dismissed and product tooltips are skipped.
     */
    var tooltipHelper: TooltipManager? = null
    /**
     * Each call appends views to layout in call order. Several branches return early without
     * adding anything when the option they need is absent from the current params or has another
     * kind, so the params must already be set in the view model when views are built.
     */
    open fun addOptionView(layout: ViewGroup, uiDefinition: OptionUiDefinition) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.GROUP -> {
                val uiGroup = uiDefinition as OptionUiGroup
                // A group without children adds no header, button or child views.
                if (uiGroup.children.isEmpty()) {
                    return
                }
                when (uiGroup.groupType) {
                    OptionUiGroup.GroupType.INLINE -> {
                        // An INLINE group has no view of its own; its children go straight into
                        // layout.
                        addChildOptions(layout, uiGroup)
                    }
                    OptionUiGroup.GroupType.FRAME -> {
                        // Inflated without attaching so it can be configured before it is added to
                        // layout further down.
                        val optionGroupView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_info_bar, layout, false) as ViewGroup
                        val groupTitle = RequestOptionsUtils.getOptionName(context, uiGroup)
                        val groupDescLabel = RequestOptionsUtils.getOptionDescriptionLabel(context, uiGroup)
                        ViewUtils.setTextAndVisibility(optionGroupView.findViewById(R.id.text_option_header), groupTitle, groupDescLabel)
                        // The header is marked as an accessibility heading only when the group has
                        // a non-empty title.
                        if (groupTitle != null && groupTitle.isNotEmpty()) {
                            ViewCompat.setAccessibilityHeading(optionGroupView, true)
                        }
                        if (!TextUtils.isEmpty(uiGroup.url) && valueListener != null) {
                            (optionGroupView.findViewById<View>(R.id.image_option_header_info) as ImageView).setImageDrawable(ContextCompat.getDrawable(context, de.talnolor.android.R.drawable.haf_ic_options_info))
                            optionGroupView.setOnClickListener { valueListener?.onOptionSelected(groupTitle, uiGroup.url) }
                        }
                        // This observer drives only the header; the children have their own
                        // observers, so hiding the header leaves the children as they are.
                        observeParams(Observer<RP> {
                            ViewUtils.setEnabled(optionGroupView, uiGroup.isActive(it))
                            optionGroupView.visibility = if (uiGroup.isVisible(it)) View.VISIBLE else View.GONE
                        })
                        layout.addView(optionGroupView)
                        // Children are added as siblings after the header in the same layout, not
                        // nested inside the header view.
                        addChildOptions(layout, uiGroup)
                    }
                    OptionUiGroup.GroupType.SUBSCREEN -> {
                        // A SUBSCREEN group shows one button; its children are not built here, and
                        // opening them is up to groupListener.
                        val button: ComplexButton = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_complex_button, layout, false) as ComplexButton
                        val name = RequestOptionsUtils.getOptionName(context, uiGroup)
                        val desc = RequestOptionsUtils.getOptionDescription(context, uiGroup)
                        button.setTitleText(name)
                        button.contentDescription = desc
                        getFirstTooltip(uiGroup)?.let { attachTooltip(button, it) }
                        // The listener is copied once, so the click handler keeps the listener
                        // that was set when the button was built.
                        val listener = groupListener
                        if (listener != null) {
                            button.setOnClickListener { listener.onGroupAction(uiGroup) }
                        }
                        observeParams(Observer<RP> {
                            ViewUtils.setEnabled(button, uiGroup.isActive(it))
                            button.visibility = if (uiGroup.isVisible(it)) View.VISIBLE else View.GONE
                        })
                        layout.addView(button)
                    }
                    else -> {}
                }
            }
            OptionUiDefinition.Type.OPTION -> {
                val optionElement = uiDefinition as OptionUiElement
                when (optionElement.uiElement) {
                    OptionUiElement.UiElement.CHECKBOX -> {
                        // The option comes from the current params value; null params, a missing
                        // key and a non-boolean option all lead to the return below.
                        val checkboxOption = viewModel.params.getValue()?.requestOptions?.get(optionElement.optionKey)
                        if (checkboxOption !is BoolRequestOption) {
                            return
                        }
                        // The icon variant of the layout is used only when the element has an
                        // iconId.
                        val itemView: View = LayoutInflater.from(context).inflate(if (optionElement.iconId == null) de.talnolor.android.R.layout.haf_option_checkbox else de.talnolor.android.R.layout.haf_option_icon_checkbox, layout, false)
                        val checkBox = itemView.findViewById<CheckBox>(R.id.check_my_checkbox)
                        val name = RequestOptionsUtils.getOptionName(context, optionElement)
                        checkBox.text = name
                        val desc = RequestOptionsUtils.getOptionDescription(context, optionElement)
                        checkBox.contentDescription = desc
                        checkBox.setOnClickListener {
                            // Stores the checkbox's new checked state under the option key, then
                            // dismisses the element's tooltip.
                            viewModel.modifyParams { setOption(checkboxOption.key, true, checkBox.isChecked) }
                            showTooltip(optionElement)
                        }
                        // Keeps the checkbox in line with params, including changes made outside
                        // this view.
                        observeParams(Observer<RP> {
                            checkBox.isChecked = it.getBoolean(checkboxOption.key)
                            updateViewState(itemView, optionElement, it)
                        })
                        ViewUtils.setImageDrawable(itemView.findViewById<ImageView>(R.id.image_product_icon), GraphicUtils.getDrawableByName(context, optionElement.iconId))
                        // Each checkbox gets a generated id instead of the single id that every
                        // inflated copy of the shared layout would carry.
                        checkBox.id = ViewUtils.generateViewId()
                        getFirstTooltip(optionElement)?.let { attachTooltip(itemView, it) }
                        layout.addView(itemView)
                    }
                    OptionUiElement.UiElement.MENU -> {
                        val complexOption = RequestOptionsUtils.getEnumOption(viewModel.params.value, optionElement.optionKey) ?: return
                        // The button is built only with value descriptions and at least as many
                        // values as descriptions, which getValueStrings needs; otherwise nothing
                        // is added.
                        if (optionElement.valueDescriptions != null && complexOption.values.size >= optionElement.valueDescriptions.size) {
                            val complexButton = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_complex_button, layout, false) as ComplexButton
                            val name = RequestOptionsUtils.getOptionName(context, optionElement)
                            val desc = RequestOptionsUtils.getOptionDescription(context, optionElement)
                            val valueStrings = getValueStrings(optionElement, complexOption)
                            complexButton.setTitleText(name)
                            complexButton.titleDescription = desc
                            complexButton.setOnClickListener {
                                // A click moves to the next value and wraps: with three values and
                                // current ordinal 2, (2 + 1) % 3 = 0 selects the first value.
                                viewModel.modifyParams { setOption(complexOption.key, true, complexOption.values[(complexOption.getValueOrdinal(getOptionValue(complexOption.key, true)) + 1) % complexOption.values.size]!!) }
                                showTooltip(optionElement)
                            }
                            observeParams(Observer<RP> {
                                // The selected value's index is used to look up its label. A
                                // selection beyond the described values shows the value itself.
                                val ordinal = complexOption.getValueOrdinal(it.getOptionValue(complexOption.key, true))
                                complexButton.setSummaryText(valueStrings.getOrNull(ordinal) ?: complexOption.values.getOrNull(ordinal)?.toString())
                                updateViewState(complexButton, optionElement, it)
                            })
                            getFirstTooltip(optionElement)?.let { attachTooltip(complexButton, it) }
                            layout.addView(complexButton)
                        }
                    }
                    OptionUiElement.UiElement.RADIO -> {
                        val radioOption = RequestOptionsUtils.getEnumOption(viewModel.params.value, optionElement.optionKey) ?: return
                        val radioLayout = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_radio_group, layout, false)
                        val radioGroup = radioLayout.findViewById<RadioGroup>(R.id.radio_option)
                        val radioGroupName = radioLayout.findViewById<TextView>(R.id.text_radio_option)
                        val name = RequestOptionsUtils.getOptionName(context, optionElement)
                        ViewUtils.setText(radioGroupName, name)
                        val desc = RequestOptionsUtils.getOptionDescription(context, optionElement)
                        radioGroupName.contentDescription = desc
                        // The option name stays hidden when the element asks for it; the buttons
                        // are shown either way.
                        ViewUtils.setVisible(radioGroupName, !optionElement.isHideOptionName)
                        val valueStrings = getValueStrings(optionElement, radioOption)
                        // One radio button is made per described value, not per value of the
                        // option.
                        for (index in valueStrings.indices) {
                            val button = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_radio_button, layout, false) as RadioButton
                            // Using the index as id lets checkedId in the listener and the ordinal
                            // passed to check below both index straight into radioOption.values.
                            button.id = index
                            button.text = valueStrings[index]
                            radioGroup.addView(button)
                            // Dividers go between buttons only, never after the last;
                            // createDivider adds each one to radioGroup at once, so it sits right
                            // after its button.
                            if (optionElement.isAddDividers && index < valueStrings.size - 1) {
                                createDivider(radioGroup)
                            }
                        }
                        // Besides taps, radioGroup.check in the observer below also calls this
                        // listener whenever it changes the checked button, which writes the
                        // selected value again and dismisses the tooltip.
                        radioGroup.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                            viewModel.modifyParams {
                                setOption(radioOption.key, true, radioOption.values[checkedId]!!)
                            }
                            showTooltip(optionElement)
                        }
                        observeParams(Observer<RP> {
                            radioGroup.check(radioOption.getValueOrdinal(it.getOptionValue(radioOption.key, true)))
                            updateViewState(radioLayout, optionElement, it)
                        })
                        getFirstTooltip(optionElement)?.let { attachTooltip(radioLayout, it) }
                        layout.addView(radioLayout)
                    }
                    OptionUiElement.UiElement.SLIDER -> {
                        // Inflated before the option kind is known; if neither kind below is
                        // found, the view is dropped without being added.
                        val seekLayout = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_seekbar, layout, false) as DetailedSeekBar
                        // A ranged int option wins; the enum option is used only when no int
                        // option with both bounds exists under this key.
                        val rangedOption = findRangedIntOption(viewModel.params.getValue(), optionElement.optionKey)
                        val enumOption = RequestOptionsUtils.getEnumOption(viewModel.params.value, optionElement.optionKey)
                        if (rangedOption != null) {
                            val minValue = rangedOption.minValue
                            // findRangedIntOption already requires both bounds, so these null
                            // checks pass whenever rangedOption is non-null.
                            if (minValue != null) {
                                val rangeStart = minValue.toInt()
                                val maxValue = rangedOption.maxValue
                                if (maxValue != null) {
                                    val rangeEnd = maxValue.toInt()
                                    // Without a step in the option, each seek position is one unit
                                    // apart.
                                    val step = (rangedOption.step ?: 1).toInt()
                                    var currentIndex = 0
                                    // the seek bar counts steps from the lower bound of the range
                                    seekLayout.seekBar.max = (rangeEnd - rangeStart) / step
                                    seekLayout.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                            // Only drags by the user are written; progress set by
                                            // the observer below does not write params back.
                                            if (fromUser) {
                                                // Maps position to value: with range 0 to 60 and
                                                // step 15 the bar max is 4, progress 3 gives 45, and
                                                // progress 4 gives 60, shown as "60+".
                                                currentIndex = rangeStart + progress * step
                                                seekLayout.setValueText(if (currentIndex == rangeEnd) "$currentIndex+" else currentIndex.toString())
                                                // Reaching the upper end of the range dismisses the
                                                // element's tooltip.
                                                if (currentIndex == rangeEnd) {
                                                    showTooltip(optionElement)
                                                }
                                                viewModel.modifyParams {
                                                    // A value equal to the default removes the key from
                                                    // the options instead of storing it; any other value
                                                    // is set.
                                                    if (currentIndex == rangedOption.defaultValue?.toInt()) options.remove(rangedOption.key) else setOption(rangedOption.key, true, currentIndex)
                                                }
                                            }
                                        }

                                        override fun onStartTrackingTouch(seekBar: SeekBar) {}

                                        override fun onStopTrackingTouch(seekBar: SeekBar) {}
                                    })
                                    observeParams(Observer<RP> {
                                        // Uses the stored value, else the default; the !! needs
                                        // one of them to be present. Reverse mapping: value 45
                                        // with start 0 and step 15 gives progress (45 - 0) / 15 =
                                        // 3.
                                        val current = (it.getOptionValue<Int>(rangedOption.key, false) ?: rangedOption.defaultValue)!!.toInt()
                                        seekLayout.seekBar.progress = (current - rangeStart) / step
                                        seekLayout.setValueText(if (rangeEnd == current) "$current+" else current.toString())
                                        updateViewState(seekLayout, optionElement, it)
                                    })
                                }
                            }
                        } else if (enumOption != null) {
                            // One seek position per enum value, so progress equals the value's
                            // ordinal.
                            seekLayout.seekBar.max = enumOption.values.size - 1
                            seekLayout.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                                    if (fromUser) {
                                        // The position indexes values directly, e.g. progress 2
                                        // stores values[2].
                                        viewModel.modifyParams { setOption(enumOption.key, true, enumOption.values[progress]!!) }
                                        showTooltip(optionElement)
                                    }
                                }

                                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                                override fun onStopTrackingTouch(seekBar: SeekBar) {}
                            })
                            val valueStrings = getValueStrings(optionElement, enumOption)
                            observeParams(Observer<RP> {
                                // The label and position come from the index of the selected
                                // value. The label array is as long as valueDescriptions, not as
                                // long as values; a value beyond the described ones shows itself.
                                val ordinal = enumOption.getValueOrdinal(it.getOptionValue(enumOption.key, true))
                                seekLayout.setValueText(valueStrings.getOrNull(ordinal) ?: enumOption.values.getOrNull(ordinal)?.toString())
                                seekLayout.seekBar.progress = ordinal
                                updateViewState(seekLayout, optionElement, it)
                            })
                        } else {
                            // Neither a ranged int nor an enum option exists under this key, so no
                            // slider is added.
                            return
                        }
                        // Title and description apply to both slider kinds but only when the name
                        // is not hidden.
                        if (!optionElement.isHideOptionName) {
                            seekLayout.setTitle(RequestOptionsUtils.getOptionName(context, optionElement))
                            seekLayout.contentDescription = RequestOptionsUtils.getOptionDescription(context, optionElement)
                        }
                        getFirstTooltip(optionElement)?.let { attachTooltip(seekLayout, it) }
                        layout.addView(seekLayout)
                    }
                    OptionUiElement.UiElement.TIMEPICKER -> {
                        // The time picker needs an int option with both bounds; otherwise nothing
                        // is added.
                        val rangedOption = findRangedIntOption(viewModel.params.getValue(), optionElement.optionKey)
                                ?: return
                        val complexButton = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_complex_button, layout, false) as ComplexButton
                        val name = RequestOptionsUtils.getOptionName(context, optionElement)
                        val desc = RequestOptionsUtils.getOptionDescription(context, optionElement)
                        complexButton.setTitleText(name)
                        complexButton.titleDescription = desc
                        complexButton.setOnClickListener {
                            // the option value holds the time in minutes
                            val timeRange = (viewModel.params.value?.getOptionValue<Int>(rangedOption.key, false) ?: rangedOption.defaultValue)?.toInt() ?: 0
                            // Example: 90 minutes opens the dialog at hour 1, minute 30; with
                            // neither a value nor a default it opens at 00:00.
                            val hour = timeRange / 60
                            val minute = timeRange % 60
                            // The last constructor argument opens the dialog in 24-hour mode; the
                            // chosen time is stored as minutes, e.g. 13:05 becomes 13 * 60 + 5 =
                            // 785.
                            val dialog = TimePickerDialog(context, { _, chosenHour: Int, chosenMinute: Int ->
                                viewModel.modifyParams { setOption(rangedOption.key, true, chosenHour * 60 + chosenMinute) }
                            }, hour, minute, true)
                            dialog.setTitle(name)
                            dialog.show()
                            // The tooltip is dismissed when the dialog opens, not when a time is
                            // chosen.
                            showTooltip(optionElement)
                        }
                        observeParams(Observer<RP> {
                            val minutes = (it.getOptionValue<Int>(rangedOption.key, false) ?: rangedOption.defaultValue)?.toInt() ?: 0
                            // Shows the minutes as zero-padded hours and minutes, e.g. 785 becomes
                            // "13:05" and 5 becomes "00:05".
                            complexButton.setSummaryText(String.format("%02d:%02d", minutes / 60, minutes % 60))
                            updateViewState(complexButton, optionElement, it)
                        })
                        getFirstTooltip(optionElement)?.let { attachTooltip(complexButton, it) }
                        layout.addView(complexButton)
                    }
                    OptionUiElement.UiElement.TEXT -> {
                        // A TEXT element is a static label; its observer only switches enabled
                        // state and visibility.
                        val headingText = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_hint_text, layout, false) as TextView
                        val headingName = RequestOptionsUtils.getOptionName(context, optionElement)
                        headingText.text = headingName
                        val headingDesc = RequestOptionsUtils.getOptionDescription(context, optionElement)
                        headingText.contentDescription = headingDesc
                        observeParams(Observer<RP> { updateViewState(headingText, optionElement, it) })
                        getFirstTooltip(optionElement)?.let { attachTooltip(headingText, it) }
                        layout.addView(headingText)
                    }
                    else -> {}
                }
            }
            OptionUiDefinition.Type.PRODUCTS -> {
                // Without a params value there is no product filter to show, so nothing is added.
                val finalParams = viewModel.params.getValue() ?: return
                val productsSelection = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_products, layout, false) as ProductSelectionView
                productsSelection.setProdAdapter(ProductFilterAdapter(context, finalParams.productFilter))
                val tooltips = uiDefinition.tooltips
                val helper = tooltipHelper
                // Product tooltips are wired only when a tooltip helper is set and the definition
                // has at least one tooltip.
                if (helper != null && tooltips != null && tooltips.isNotEmpty()) {
                    productsSelection.setViewSelectedListener(SettingsClickHandler(uiDefinition, helper, this))
                    for (tooltip in tooltips) {
                        // Each tooltip's targetTag, converted to Int, is looked up as a view tag
                        // in the product selection; tooltips without a tag or without a matching
                        // view are skipped.
                        val id = tooltip.targetTag
                        if (id != null) {
                            val productView = productsSelection.findViewWithTag<View>(id.toInt())
                            if (productView != null) {
                                attachTooltip(productView, tooltip)
                            }
                        }
                    }
                }
                // Selection changes reach params through ProductSelectionListener, which writes
                // the products field.
                productsSelection.setSelectionChangedListener(ProductSelectionListener())
                observeParams(Observer<RP> { updateViewState(productsSelection, uiDefinition, it) })
                layout.addView(productsSelection)
            }
            else -> {}
        }
    }

    /**
     * Resolves the key of the first tooltip as a string resource and dismisses the tooltip
     * registered under it; nothing happens without a tooltip or a helper. Each branch above calls
     * this right after writing a user's change.
     */
    fun showTooltip(uiDefinition: OptionUiDefinition) {
        getFirstTooltip(uiDefinition)?.let {
            tooltipHelper?.dismissByKey(context.getResourceStringByName(it.key, -1)
                    ?: "")
        }
    }

    /**
     * Returns one label per valueDescriptions entry, each resolved by name through
     * getResourceStringByName together with the text of the value at the same index. Index i also
     * reads option.values[i], so the option needs at least as many values as descriptions; MENU
     * checks this before calling. The array can be shorter than values, which is why callers use
     * getOrNull.
     */
    fun getValueStrings(element: OptionUiElement, option: EnumerableRequestOption<*>): Array<String?> {
        val valueCount = element.valueDescriptions.size
        val valueStrings = arrayOfNulls<String>(valueCount)
        for (i in 0 until valueCount) {
            valueStrings[i] = context.getResourceStringByName(element.valueDescriptions[i], option.values[i].toString())
        }
        return valueStrings
    }

    /**
     * Changes the given params object directly, not through viewModel.modifyParams: PRODUCTS
     * resets the products field, GROUP recurses into its children, OPTION removes its key; other
     * types are left alone.
     */
    open fun clearOptionValue(uiDefinition: OptionUiDefinition, requestParams: RP) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.PRODUCTS -> requestParams.productsField = ""
            OptionUiDefinition.Type.GROUP -> clearGroupOptions(uiDefinition as OptionUiGroup, requestParams)
            OptionUiDefinition.Type.OPTION -> {
                val key = (uiDefinition as OptionUiElement).optionKey
                requestParams.options.remove(key)
            }
            else -> {}
        }
    }

    /**
     * Children are added in order. With isAddDividers, each child after the first is preceded by a
     * divider, and dividers holds one entry per child, null for the first, so dividers[i] is the
     * divider above children[i].
     */
    fun addChildOptions(layout: ViewGroup, uiGroup: OptionUiGroup) {
        val children = uiGroup.children
        val dividers: MutableList<View?> = ArrayList()
        val count = children.size
        for (i in 0 until count) {
            if (uiGroup.isAddDividers) {
                val divider = if (i > 0) createDivider(layout) else null
                dividers.add(divider)
            }
            addOptionView(layout, children[i])
        }
        if (uiGroup.isAddDividers) {
            // a divider is only shown between two options that are both visible and active
            observeParams(Observer<RP> { params ->
                var previousOption: OptionUiDefinition? = null
                // previousOption is always the child just before, whether or not it is shown, so
                // one hidden child hides the dividers on both its sides: for children A, B, C with
                // B hidden, the dividers above B and C both turn INVISIBLE, which keeps their
                // space in the layout, unlike GONE.
                for (i in children.indices) {
                    val optionUI = children[i]
                    val divider = dividers[i]
                    if (divider != null) {
                        divider.visibility = if (previousOption != null && previousOption.isVisible(params) && previousOption.isActive(params) && optionUI.isActive(params) && optionUI.isVisible(params)) View.VISIBLE else View.INVISIBLE
                    }
                    previousOption = optionUI
                }
            })
        }
    }

    /**
     * The divider is added to layout at once, at its current end, so it must be created exactly
     * where it should appear; it is also returned so its visibility can be changed later.
     */
    fun createDivider(layout: ViewGroup): View {
        val dividerView = LayoutInflater.from(context).inflate(R.layout.haf_divider_horizontal, layout, false) as View
        dividerView.background = ContextCompat.getDrawable(context, R.drawable.haf_divider_indent_big)
        layout.addView(dividerView)
        return dividerView
    }

    /**
     * Clears each direct child; nested groups are reached through clearOptionValue calling back
     * here.
     */
    fun clearGroupOptions(uiGroup: OptionUiGroup, requestParams: RP) {
        for (definition in uiGroup.children) {
            clearOptionValue(definition, requestParams)
        }
    }

    /**
     * TARGETED tooltips are anchored to the given view and SCREEN tooltips are registered without
     * an anchor; other types and a missing helper register nothing.
     */
    fun attachTooltip(view: View, option: OptionsTooltip) {
        val tooltipString = context.getResourceStringByName(option.key, -1)
                ?: ""
        when (option.tooltipType) {
            OptionsTooltip.TooltipType.TARGETED -> tooltipHelper?.addTooltip(0, option.priority, view, 2, tooltipString, null)
            OptionsTooltip.TooltipType.SCREEN -> tooltipHelper?.addTooltip(0, option.priority, null, 1, tooltipString, null)
            else -> {}
        }
    }

    /**
     * As with any LiveData observer, it gets the latest params when the owner becomes active and
     * again on each later change.
     */
    fun observeParams(observer: Observer<RP>) {
        viewModel.params.observe(lifecycleOwner, observer)
    }

    /**
     * FRAME headers call this with the group title and the group URL.
     */
    interface OptionValueListener {
        fun onOptionSelected(key: String?, value: String?)
    }

    /**
     * Called with the SUBSCREEN group whose button was clicked.
     */
    fun interface GroupActionListener {
        fun onGroupAction(uiGroup: OptionUiGroup)
    }

    /**
     * An inner class so it can reach viewModel; it turns the int product selection into the
     * product-set string stored in params.
     */
    inner class ProductSelectionListener : IntValueListener {
        override fun onIntValue(value: Int) {
            viewModel.modifyParams { setProductsField(TalnolorProductsUtils.getProductSetAsString(value)) }
        }
    }

    companion object {
        @JvmStatic
        fun getFirstTooltip(optionsTarget: OptionUiDefinition): OptionsTooltip? {
            val tooltips = optionsTarget.tooltips
            return if (tooltips != null && tooltips.isNotEmpty()) {
                tooltips[0]
            } else null
        }

        @JvmStatic
        fun updateViewState(view: View?, item: OptionUiDefinition, requestParams: RequestParams?) {
            ViewUtils.setEnabled(view, requestParams != null && item.isActive(requestParams))
            view?.visibility = if (requestParams != null && item.isVisible(requestParams)) View.VISIBLE else View.GONE
        }

        @JvmStatic
        fun findRangedIntOption(requestParams: RequestParams?, key: String): IntRequestOption? {
            val option = requestParams?.requestOptions?.get(key)
            return if (option is IntRequestOption && option.minValue != null && option.maxValue != null) {
                option
            } else null
        }
    }
}

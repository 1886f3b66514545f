/*
 * Keeps a row of toggle buttons, one per shortcut quick selection group, in step with the view
 * model's live groups; each update rebuilds all buttons, and toggling one pushes its state to its
 * group's items.
 */
package de.talnolor.maps.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.lifecycle.LifecycleOwner
import de.talnolor.map.viewmodel.MapViewModel

/**
 * The mobility map's shortcut buttons (view_map_fastselector): one toggle for each quick selection
 * group marked as shortcut; toggling it switches the group's items on or off.
 */
class MobilityMapShortcutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    fun setUp(viewModel: MapViewModel, owner: LifecycleOwner) {
        // Views from the previous list are removed first, so a changed group list never leaves
        // stale buttons behind.
        viewModel.quickSelectionGroups.observe(owner) { groups ->
            removeAllViews()
            for (group in groups.filter { it.shortcut }) {
                // A key naming no string resource (getIdentifier gives 0) is shown as the key
                // itself; no key gives an empty label.
                val name = group.nameKey?.let { key ->
                    resources.getIdentifier(key, "string", context.packageName).takeIf { it != 0 }?.let { context.getString(it) } ?: key
                } ?: ""
                addView(ToggleButton(context).apply {
                    textOn = name
                    textOff = name
                    // Set before the listener is attached, so the initial state never calls
                    // setQuickSelectionEnabled.
                    isChecked = group.isGroupEnabled()
                    contentDescription = group.talkbackKey?.let { key ->
                        resources.getIdentifier(key, "string", context.packageName).takeIf { it != 0 }?.let { context.getString(it) } ?: key
                    } ?: name
                    setOnCheckedChangeListener { _, checked ->
                        for (item in group.quickSelectionItem) viewModel.setQuickSelectionEnabled(item, checked)
                    }
                })
            }
        }
    }
}

/*
 * A dialog that lets the user choose monitor flags through checkboxes bound to a
 * PushEditViewModel. The view model is looked up under a scope name taken from the arguments, so
 * onCreate must run before onCreateView. The accept button is enabled only while the view model
 * reports active flags.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import de.talnolor.spf.R
import de.talnolor.utils.livedata.bindEnabled

class MonitorFlagsFragment : TalnolorDialogFragment() {
    private var scopeName: String? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        scopeName = arguments?.getString("ScopedViewModels.scopeName")
        // A missing scope name throws IllegalArgumentException here, which keeps the later
        // non-null assertion from failing.
        requireNotNull(scopeName) { "viewmodelscope needs to be provided" }
        setTitle(R.string.haf_push_monitorflags)
        hasDefaultActions = true
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View {
        val pushEditViewModel = FragmentUtils.getViewModelProvider(requireActivity(), this, scopeName!!).get(
            PushEditViewModel::class.java
        )
        val inflate: View =
            layoutInflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, viewGroup, false)
        // The layout may lack the button, so its setup is skipped when it is absent.
        val button = inflate.findViewById<Button>(R.id.accept_button)
        if (button != null) {
            button.visibility = View.VISIBLE
            button.setText(R.string.haf_accept)
            button.setOnClickListener(ConfigurableClickListener(9, pushEditViewModel, this))
            // The enabled state follows hasActiveFlags for the lifetime of the fragment's view.
            button.bindEnabled(viewLifecycleOwner, pushEditViewModel.hasActiveFlags)
        }
        val findViewById = inflate.findViewById<TextView>(R.id.checkboxes_header_text)
        if (findViewById != null) {
            findViewById.text =
                findViewById.resources.getString(R.string.haf_push_monitorflags_description)
        }
        // The helper fills the container with checkboxes tied to the same view model.
        MonitorFlagsHelper.bindMonitorFlagCheckboxes(
            requireContext(),
            inflate.findViewById(R.id.checkboxes_container),
            pushEditViewModel
        )
        return inflate
    }
}

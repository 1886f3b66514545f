/*
 * Shows a dialog of push channel checkboxes bound to a PushEditViewModel taken from a scope named
 * in the arguments. onCreate reads the scope name and must run before onCreateView. onCreateView
 * resolves the view model, wires the accept button and lets a helper fill the checkbox container.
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

class PushChannelsFragment : TalnolorDialogFragment() {
    @JvmField
    var scopeName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments or the scope name are missing, creation stops with an
        // IllegalArgumentException, so onCreateView can rely on a non-null scopeName.
        scopeName = arguments
            ?.getString("ScopedViewModels.scopeName")
                ?: throw IllegalArgumentException("viewmodelscope needs to be provided")

        setTitle(R.string.haf_push_channels)
        hasDefaultActions = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewModel: PushEditViewModel = FragmentUtils.getScopedProvider(requireActivity(), this, scopeName!!)
            .get(PushEditViewModel::class.java)

        val root = inflater.inflate(de.talnolor.android.R.layout.haf_screen_checkboxes, container, false) as ViewGroup

        root.findViewById<Button>(R.id.accept_button)?.apply {
            visibility = View.VISIBLE
            setText(R.string.haf_accept)

            setOnClickListener(ConfigurableClickListener(8, viewModel, this@PushChannelsFragment))

            // The flag defaults to true. Only when it is false does the accept button take its
            // enabled state from combinedChannelState.
            val noChannels = AppMainConfig.instance.getBoolean("PUSH_ACTIVATE_NO_CHANNELS", true)

            if (!noChannels) {
                this.bindEnabled(viewLifecycleOwner, viewModel.combinedChannelState)
            }
        }
        root.findViewById<TextView?>(R.id.checkboxes_header_text)?.apply {
            text = resources.getString(R.string.haf_push_channels_description)
        }

        MonitorFlagsHelper.bindChannelCheckboxes(requireContext(), viewLifecycleOwner, root.findViewById(R.id.checkboxes_container), viewModel)

        return root
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}

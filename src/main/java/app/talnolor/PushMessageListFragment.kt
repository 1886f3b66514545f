/*
 * A dialog fragment that shows one push subscription's header, options and message list. onAttach
 * reads the abo id and type code that newInstance put into the arguments, builds the view model
 * from that bundle and picks the title, so it must run before onCreateView. onCreateView binds
 * each view to the view model's LiveData. When the abo arrives, it builds the navigator and hands
 * the abo to a scoped PushEditViewModel; a null abo closes the screen. Pausing marks every message
 * read, and resuming tracks a screen name chosen by type.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.JourneyPushAbo
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.notification.viewmodel.PushMessageListViewModel
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.livedata.bindContentDescription
import de.talnolor.utils.livedata.bindDrawable
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibility
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory

open class PushMessageListFragment : TalnolorDialogFragment() {
    lateinit var contentView: View
    lateinit var detailsButton: Button
    lateinit var alternativesButton: Button
    /**
     * Holds the code from newInstance (1 connection, 2 interval, otherwise generic), which picks
     * both the title and the tracked screen name.
     */
    var aboType = 0

    lateinit var viewModel: PushMessageListViewModel

    /**
     * Assigned only when the abo LiveData delivers a non-null abo; the edit menu action and the
     * alternatives handler both read it.
     */
    lateinit var navigator: PushMessageNavigator

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val args = arguments
        val aboId: String?
        if (args != null) {
            aboId = args.getString(NAV_PARAM_ABO_ID)
            aboType = PushAboType.toInt(args.getString(NAV_PARAM_ABO_TYPE))
        } else {
            aboId = null
        }
        // Throws IllegalArgumentException when there are no arguments or no id, so args!! below is
        // never reached with null.
        requireNotNull(aboId) {
            "aboId must be supplied as a fragment argument"
        }

        // The factory receives the whole argument bundle, and the view model is kept per fragment
        // through ViewModelProvider.
        viewModel = ViewModelProvider(
            this, BundledAndroidViewModelFactory(
                requireActivity().application,
                args!!
            )
        )[PushMessageListViewModel::class.java]

        // set title
        setTitle(
            when (aboType) {
                1 -> {
                    R.string.haf_title_push_messages_connection
                }
                2 -> {
                    R.string.haf_title_push_messages_intervall
                }
                else -> {
                    // Types 3 and 4 share this generic title.
                    R.string.haf_text_push_messages
                }
            }
        )

        // tell the system that we have an option menu
        hasOptionsMenu = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        contentView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_message_list, container, false)

        detailsButton = contentView.findViewById(R.id.btn_push_msg_details)
        alternativesButton = contentView.findViewById(R.id.btn_push_msg_alternatives)

        viewModel.abo.observe(
            viewLifecycleOwner,
            { abo ->
                if (abo != null) {
                    // The PushEditViewModel is fetched under the same default scope name that is
                    // handed to the navigator.
                    val scopeName = FragmentUtils.getDefaultScopeName(this)
                    navigator = PushMessageNavigator(abo, FragmentUtils.getNavigation(this), scopeName)
                    FragmentUtils.scopedViewModels(requireActivity(), this, scopeName)[PushEditViewModel::class.java].showAbo(abo, false)
                    // The edit action is added unless the abo is a ConnectionPushAbo and
                    // PUSH_HIDE_SINGLE_PUSH_OPTIONS is true; that flag defaults to false.
                    if (abo !is ConnectionPushAbo || !AppMainConfig.instance.getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false)) {
                        addSimpleMenuAction(R.string.haf_text_push_edit, 0, 0) { navigator.enter(abo) }
                    }
                } else {
                    // With no abo to show, going back is posted to the view's queue so that it
                    // runs after this callback returns. If the view is already gone, nothing is
                    // posted.
                    view?.post { FragmentUtils.getNavigation(this).goBack() }
                }
            }
        )

        val header = contentView.findViewById<View>(R.id.container_push_msg_header)
        // The header and the icon may be missing from the layout, so each is bound only when it is
        // found.
        if (header != null) {
            header.bindContentDescription(this, viewModel.alertDescription)
        }
        val icon = contentView.findViewById<ImageView>(R.id.image_push_msg_subscr_type)
        if (icon != null) {
            icon.bindDrawable(this, viewModel.icon)
        }
        // These helpers skip views that findViewById did not find.
        bindText(contentView.findViewById(R.id.text_push_msg_departure), viewModel.startLocationName)
        bindText(contentView.findViewById(R.id.text_push_msg_arrival), viewModel.destinationLocationName)
        contentView.findViewById<TextView>(R.id.text_push_msg_sub).also { subTitle ->
            bindText(subTitle, viewModel.addInfo)
            bindVisibility(subTitle, viewModel.hasAddInfo)
        }
        contentView.findViewById<OptionDescriptionView>(R.id.flag_description).also { view ->
            viewModel.intervalText.observe(viewLifecycleOwner, { view.setDescriptionText(it) })
            bindVisibility(view, viewModel.hasIntervalText)
        }
        contentView.findViewById<OptionDescriptionView>(R.id.options_description).also { view ->
            viewModel.optionDescription.observe(viewLifecycleOwner, { view.setDescriptionText(it) })
            bindVisibility(view, viewModel.hasOptionDescription)
        }
        contentView.findViewById<TextView>(R.id.text_push_msg_status).also { view ->
            bindText(view, viewModel.statusText)
            bindVisibility(view, viewModel.hasStatusText)
        }
        bindVisibility(contentView.findViewById(R.id.text_push_messages_empty), viewModel.hasNoMessages)
        bindVisibility(detailsButton, viewModel.showDetailsButton)
        bindVisibility(alternativesButton, viewModel.showAlternativesButton)
        bindVisibility(contentView.findViewById(R.id.divider_push_msg_buttons), viewModel.actionButtons)

        val listView = contentView.findViewById<RecyclerView>(R.id.list_push_messages)
        // The adapter reports taps on alternatives to AlternativesClickHandler, and each new
        // message list from the view model is submitted to it.
        val adapter = PushMessageAdapter(AlternativesClickHandler())
        viewModel.messages.observe(viewLifecycleOwner, { adapter.submitList(it) })
        listView.adapter = adapter

        detailsButton.setOnClickListener(ViewClickListener(this, 23))
        alternativesButton.setOnClickListener(CategoryClickListener(this, 24))

        return contentView
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so leaving the screen marks all messages read.
        viewModel.markAllMessagesRead(requireContext())
    }

    override fun onResume() {
        super.onResume()

        // Code 1 tracks the tripalarm name, code 2 the commuteralarm name, and any other code
        // keeps this default; tracking repeats on every resume.
        var screenName = "pushcenter-messages"

        when (aboType) {
            1 -> screenName = "pushcenter-tripalarm-messages"
            2 -> screenName = "pushcenter-commuteralarm-messages"
        }

        Webbug.trackScreen(requireActivity(), screenName)
    }

    /**
     * Both helpers bind to viewLifecycleOwner, so the bindings end with the view, and a null view
     * is ignored.
     */
    fun bindText(view: TextView?, text: LiveData<out CharSequence?>) {
        view?.bindText(viewLifecycleOwner, text)
    }

    fun bindVisibility(view: View?, visible: LiveData<Boolean>) {
        view?.bindVisibility(viewLifecycleOwner, visible)
    }

    inner class AlternativesClickHandler : PushMessageAdapter.Listener {
        override fun onAlternativesClick(event: Any) {
            // The clicked event is ignored; the alternatives come from the navigator built in the
            // abo observer.
            navigator.openAlternatives(requireActivity(), FragmentUtils.getNavigation(this@PushMessageListFragment))
        }
    }

    companion object {

        /**
         * The keys under which newInstance stores the abo id and the type name that onAttach reads
         * back.
         */
        private const val NAV_PARAM_ABO_ID = "de.talnolor.ui.notification.screen.PushMessageListScreen.aboId"
        private const val NAV_PARAM_ABO_TYPE = "de.talnolor.ui.notification.screen.PushMessageListScreen.aboType"

        /**
         * Creates a new instance of this fragment.
         *
         * @param abo The Abo
         * @return A new instance of fragment PushMessageListFragment.
         */
        @JvmStatic
        fun newInstance(abo: MonitorSubscription): PushMessageListFragment {

            // 1 = connection, 2 = interval, 3 = journey, 4 = any other abo
            val aboType: Int = when (abo) {
                is ConnectionPushAbo -> {
                    1
                }
                is IntervalPushAbo -> {
                    2
                }
                is JourneyPushAbo -> {
                    3
                }
                else -> {
                    4
                }
            }

            val fragment = PushMessageListFragment()
            val args = Bundle()
            args.putString(NAV_PARAM_ABO_ID, abo.id)
            // The code is stored as a name and turned back into a number by PushAboType.toInt in
            // onAttach. For an IntervalPushAbo, 2 is stored here; when onAttach reads back 2, the
            // screen gets the interval title and the commuteralarm screen name.
            args.putString(NAV_PARAM_ABO_TYPE, PushAboType.nameOf(aboType))
            fragment.arguments = args
            return fragment
        }
    }
}

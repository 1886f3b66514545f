/*
 * Builds a vertical option layout inside a ScrollView, with optional profile buttons first and the
 * configured option views after. All of them edit one view model's request. The arguments carry
 * the initial request, the scope key that names the view model, and the result key. Every params
 * emission is dispatched under the result key, and create() wires that result back into the
 * caller's store. Profiles reach the request through the same view model.
 */
package app.talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import de.talnolor.app.MainConfig
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.utils.getRequestParams
import de.talnolor.utils.options.RequestOptionsUtils
import de.talnolor.utils.putRequestParams

/**
 * The trip search options: the option UI of raw haf_gui_connection_options over a copy of the
 * request, built by OptionUiBuilder. Each change is sent back under the result key as
 * "de.talnolor.fragmentresults.RQ_PARAMS", where ConnectionRequestPresenter applies it.
 */
class ConnectionOptionsScreen : TalnolorDialogFragment() {

    class OptionsViewModel(dataSource: CopyableLiveDataHolder<ConnectionRequestParams>) :
        RequestParamsViewModel<ConnectionRequestParams>(dataSource) {
        /**
         * Passes any params, null included, through unchanged, so edits are kept exactly as given.
         */
        override fun resolveParams(newParams: ConnectionRequestParams?): ConnectionRequestParams? = newParams
    }

    val viewModel: OptionsViewModel by lazy {
        val args = requireArguments()
        // The cast fails when the arguments hold no connection request, so the screen must be
        // built through newInstance or create.
        val initial = args.getRequestParams(ARG_PARAMS) as ConnectionRequestParams
        // The factory runs only when this fragment's store has no view model under the scope key
        // (ARG_SCOPE itself when absent). After recreation the existing view model is returned
        // with its edits, and the initial params are ignored.
        ViewModelProvider(this, RequestParamsViewModel.RequestParamsViewModelFactory(this) {
            OptionsViewModel(CopyableLiveDataHolder(initial) { ConnectionRequestParams(it) })
        }).get(args.getString(ARG_SCOPE) ?: ARG_SCOPE, OptionsViewModel::class.java)
    }

    /**
     * The options profile last applied to this screen's request; the active profile is applied
     * when it is another one (CallbackAdapter's case 1 clears it so that a profile chosen in the
     * list is applied even when it is the active one).
     */
    var pendingProfile: RequestProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeding this with the active profile keeps the first observation in addProfileEntry from
        // applying that profile again: P is active here, the observer gets P, and since P ===
        // pendingProfile the request stays as passed in.
        pendingProfile = Repositories.getProfileRepository().activeProfile
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setTitle(de.talnolor.android.R.string.haf_options)
        val context = requireContext()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val uiGroup = RequestOptionsUtils.getUiDefinitions(context, de.talnolor.android.R.raw.haf_gui_connection_options)
        val builder = object : OptionUiBuilder<ConnectionRequestParams>(context, viewLifecycleOwner, uiGroup, viewModel) {}
        // Adding the profile buttons first places them above the options.
        if (MainConfig.instance.getBoolean("CONN_OPTIONS_PROFILES", false)) {
            addProfileEntry(layout)
        }
        builder.addOptionView(layout, uiGroup)
        val resultKey = requireArguments().getString(ARG_RESULT_KEY)
        if (resultKey != null) {
            // LiveData hands a new observer the current value, so the unchanged request is
            // dispatched once when the view is created and then again on every change. Without a
            // result key, edits stay in the view model.
            viewModel.params.observe(viewLifecycleOwner) { params ->
                val result = Bundle()
                result.putRequestParams("de.talnolor.fragmentresults.RQ_PARAMS", params)
                FragmentResultManager.dispatchResult(resultKey, result)
            }
        }
        val scrollView = ScrollView(context)
        scrollView.addView(layout)
        return scrollView
    }

    /** The options profiles (CONN_OPTIONS_PROFILES): the active one, chosen from their list, and the current options saved as a new one. */
    private fun addProfileEntry(layout: LinearLayout) {
        val repository = Repositories.getProfileRepository()
        // The request code is per scope, so the profile list's result reaches only the listener
        // registered for the same scope.
        val requestCode = "de.talnolor.fragmentrequest.profiles." + (requireArguments().getString(ARG_SCOPE) ?: ARG_SCOPE)
        FragmentResultManager.registerListener(requestCode, this) { _, result ->
            // CallbackAdapter's case 1 (that merged callback stays out)
            pendingProfile = null
            repository.setActiveById(result.getString("de.talnolor.fragmentresults.profiles.ID"))
        }
        val select = Button(requireContext())
        select.setOnClickListener {
            val list = ProfileListFragment()
            list.arguments = Bundle().apply { putString("de.talnolor.fragmentarguments.profiles.REQ_CODE", requestCode) }
            FragmentUtils.getNavigator(this).showView(list, 7)
        }
        layout.addView(select)
        repository.activeLiveData.observe(viewLifecycleOwner) { profile ->
            select.text = profile?.name ?: getString(de.talnolor.android.R.string.haf_option_profile_select)
            // The check is by identity: with P pending and Q chosen, Q !== P, so Q becomes pending
            // and is applied to the params. A profile instance that was already applied is
            // skipped.
            if (profile != null && profile !== pendingProfile) {
                pendingProfile = profile
                viewModel.modifyParams { profile.applyTo(this) }
            }
        }
        val save = Button(requireContext())
        save.setText(de.talnolor.android.R.string.haf_option_profile_save)
        save.setOnClickListener {
            val screen = NewProfileScreen()
            // The click does nothing while the params have no value.
            screen.viewModel = NewProfileViewModel(requireContext(), viewModel.params.value ?: return@setOnClickListener)
            FragmentUtils.getNavigator(this).showView(screen, 7)
        }
        layout.addView(save)
    }

    companion object {
        private const val ARG_PARAMS = "de.talnolor.arguments.options.requestParams"
        private const val ARG_SCOPE = "de.talnolor.arguments.options.scopeKey"
        private const val ARG_RESULT_KEY = "de.talnolor.fragmentarguments.RQ_CODE"

        @JvmStatic
        fun newInstance(source: ConnectionOptionsInput.Source, resultKey: String?): ConnectionOptionsScreen {
            val args = Bundle()
            when (source) {
                is ConnectionOptionsInput.Source.FromRequestParams -> {
                    args.putRequestParams(ARG_PARAMS, source.requestParams)
                    args.putString(ARG_SCOPE, source.scopeKey)
                }
            }
            // A null result key is stored as is, and onCreateView then dispatches nothing.
            args.putString(ARG_RESULT_KEY, resultKey)
            val fragment = ConnectionOptionsScreen()
            fragment.arguments = args
            return fragment
        }

        /** The options of the request that the store of [arguments] holds; each change goes back into that store. */
        @JvmStatic
        fun create(arguments: ConnectionRequestParamsViewModel.Arguments): ConnectionOptionsScreen {
            val store = arguments.createStore()
            val resultKey = "de.talnolor.fragmentrequest.options." + arguments.scopeKey
            // The screen starts from the store's copyValue() result. Its changes reach the store
            // only through this listener, which updates the store with each dispatched request;
            // the cast fails if the result holds none.
            val fragment = newInstance(ConnectionOptionsInput.Source.FromRequestParams(store.copyValue(), arguments.scopeKey), resultKey)
            FragmentResultManager.registerListener(resultKey, fragment) { _, result ->
                store.update(result.getRequestParams("de.talnolor.fragmentresults.RQ_PARAMS") as ConnectionRequestParams)
            }
            return fragment
        }
    }
}

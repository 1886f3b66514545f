/*
 * Builds one onboarding page for entering a home or favorite location. Construction creates the
 * view model and a presenter tagged with the page type; createView inflates or reuses the layout,
 * wires clicks to the presenter and binds fields to view model live data. The page object decides
 * hints, description and whether the name is typed or only shown. save asks the view model to
 * store the favorite and keeps the callback, which runs once the saved event arrives.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.spf.R
import de.talnolor.ui.view.ErasableEditText
import de.talnolor.utils.Text
import de.talnolor.utils.livedata.bindDrawable
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.observeEvent

class OnboardingPageItem(onBoardingScreen: ScreenHolder, viewNavigation: ViewNavigation, val page: OnboardingPage) :
    LocationItem(onBoardingScreen), PermissionResultListener {

    /**
     * Each page object carries a type number used in the presenter tag, plus string resources;
     * nameHintRes may be null.
     */
    sealed class OnboardingPage(
        val type: Int,
        val descriptionRes: Int,
        val nameHintRes: Int?,
        val locationHintRes: Int,
        val hideNameInput: Boolean
    ) {

        /**
         * Name input hidden and no name hint, so the alias appears only as static text.
         */
        object OnboardingHomePage : OnboardingPage(
            0,
            R.string.haf_kids_onboarding_home_page_description,
            null,
            R.string.haf_kids_onboarding_home_page_location_hint,
            true
        )

        object OnboardingFavoritePage : OnboardingPage(
            1,
            R.string.haf_kids_onboarding_favorite_page_text,
            R.string.haf_kids_onboarding_favorite_page_name_hint,
            R.string.haf_kids_onboarding_favorite_page_location_hint,
            false
        )
    }

    /**
     * Although lazy, this is first read in the init block below, so it is created during
     * construction.
     */
    val viewModel: FavoriteLocationViewModel by lazy {
        HistoryViewModelFactory(onBoardingScreen, this).invoke()
    }
    private val presenter: FavoriteLocationPresenter
    private var onSuccessCallback: Runnable? = null
    private var view: View? = null

    init {
        // The tag joins the page type, giving "OnboardingFavorite.0" for the home page and
        // "OnboardingFavorite.1" for the favorite page.
        presenter = FavoriteLocationPresenter(
            onBoardingScreen,
            onBoardingScreen.permissionsRequest,
            viewNavigation,
            viewModel,
            "OnboardingFavorite." + page.type,
            onBoardingScreen
        )
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        presenter.onPermissionsResult(result)
    }

    override fun createView(container: ViewGroup): View {
        // The inflated view is cached, but every call still repeats the presenter, listener and
        // observer setup below.
        val view: View = this.view ?: LayoutInflater.from(context).inflate(
            de.talnolor.android.R.layout.haf_screen_takemethere_item_edit_onboarding,
            container,
            false
        ).also {
            this.view = it
        }
        presenter.onViewCreated()
        view.findViewById<View>(de.talnolor.android.R.id.layout_avatar)?.setOnClickListener {
            presenter.onIconClicked()
        }
        view.findViewById<ImageView>(R.id.kidsapp_avatar_icon).let {
            it.bindDrawable(onboardingScreen, viewModel.getIconDrawable(context))
        }
        view.findViewById<ErasableEditText>(R.id.input_takemethere_name)?.let {
            it.observeText(viewModel.aliasText, onboardingScreen, ::onTextUpdated)
            // Left unset on the home page, whose nameHintRes is null.
            page.nameHintRes?.let { res -> it.setEditTextHint(res) }
            // This and the name label below use opposite visibilities, so exactly one of the two
            // is shown per page.
            it.visibility = if (page.hideNameInput) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.text_takemethere_name)?.let {
            it.bindText(onboardingScreen, viewModel.aliasText)
            it.visibility = if (page.hideNameInput) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.button_takemethere_location)?.let {
            it.bindText(onboardingScreen, viewModel.nameText)
            it.setHint(page.locationHintRes)
            it.setOnClickListener { presenter.onLocationClicked() }
        }
        view.findViewById<TextView>(R.id.text_takemethere_onboarding_page_description)?.let {
            it.setText(page.descriptionRes)
        }
        viewModel.messageEventLive.observeEvent(onboardingScreen, observer = ::onMessageEventFired)
        viewModel.savedEventLive.observeEvent(onboardingScreen, observer = ::onSaveEventFired)
        return view
    }

    override fun getPageViewModel(): ItemViewModel {
        return viewModel
    }

    override fun save(onSuccess: SuccessCallback) {
        // An absent or incomplete candidate returns silently: no save happens and the callback is
        // neither stored nor run.
        val candidate = viewModel.candidateSource.value as SmartLocationCandidate?
        if (candidate == null || !candidate.isComplete) return
        // Stored before saving so the saved event handler can find it once the view model reports
        // success.
        onSuccessCallback = onSuccess
        viewModel.saveFavorite()
    }

    private fun onTextUpdated(text: String?) {
        viewModel.setAlias(text)
    }

    private fun onMessageEventFired(message: Text?) {
        // The message text is resolved against the current context when the event fires.
        Toast.makeText(context, message?.get(context), Toast.LENGTH_SHORT).show()
    }

    // Runs the callback handed over to save() once the favorite has been stored
    private fun onSaveEventFired(event: Any?) {
        onSuccessCallback?.run()
    }
}

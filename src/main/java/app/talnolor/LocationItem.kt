package app.talnolor

/**
 * An onboarding page that edits one location item: it shows the view of its view model and saves
 * it when asked.
 */
abstract class LocationItem(@JvmField val onboardingScreen: ScreenHolder) : FragmentSection(onboardingScreen) {

    private val visibility = VisibilityState()

    abstract fun getPageViewModel(): ItemViewModel

    abstract fun save(onSuccess: SuccessCallback)

    override fun createRenderer(): VisibilityProvider = visibility

    override fun bind(lifecycleOwner: Runnable) {
        lifecycleOwner.run()
    }
}

package app.talnolor

/** A screen with a profile action. */
abstract class ProfileScreen : TalnolorDialogFragment() {
    abstract val profileController: ProfileController
}

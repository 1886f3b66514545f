package app.talnolor

/**
 * A section of a screen that takes the results of the screen's permission requests (the kids
 * onboarding hands them to the page shown).
 */
interface PermissionResultListener {
    fun onPermissionsResult(result: Map<String, Boolean>)
}

package app.talnolor

/** A screen whose model takes the answer of a permission request (MultiCallback's default case). */
interface PermissionsScreen {
    fun permissionsModel(): Model

    interface Model {
        fun onPermissionsResult(result: Map<String, Boolean>)
    }
}

package app.talnolor

/**
 * Listener for abo removals that need no answer.
 */
class NoOpAboListener : PushAboHelper.Listener {
    override fun onAboRemoved(id: String) {}
}

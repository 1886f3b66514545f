/*
 * Ktor UserAgent configuration block that sets the agent string from UserAgentUtils for the given
 * Android context.
 */
package app.talnolor

import android.content.Context

import de.talnolor.utils.UserAgentUtils

import io.ktor.client.plugins.UserAgent

internal class UserAgentInstaller(private val context: Context) : Function1<UserAgent.Config, Unit> {
    override fun invoke(config: UserAgent.Config) {
        config.agent = UserAgentUtils.getUserAgent(context)
    }
}

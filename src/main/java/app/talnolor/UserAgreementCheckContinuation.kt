/*
 * Yields true only when the config requires push agreement (default true) and the agreement is
 * neither waived nor already accepted.
 */
package app.talnolor

import android.content.Context
import de.talnolor.app.MainConfig

class UserAgreementCheckContinuation( val context: Context )
{
    suspend fun invokeSuspend(): Any? =
        MainConfig.instance.getBoolean( "PUSH_USER_AGREEMENT_REQUIRED", true ) &&
            !PushPermissionHelper.isAgreementNotRequired(context) &&
            !PushPermissionHelper.isAgreementAccepted(context)
}

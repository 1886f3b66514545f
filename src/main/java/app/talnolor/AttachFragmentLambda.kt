/*
 * Zero-argument callback that re-attaches its owner dialog in a parent fragment-manager
 * transaction.
 */
package app.talnolor

import androidx.fragment.app.commit
import kotlin.jvm.internal.Lambda

class AttachFragmentLambda(val owner:FavoriteLocationDialog):Lambda<Any>(0),Function0<Any>{
override fun invoke():Any{
owner.parentFragmentManager.commit{attach(owner)}
return Unit}}

/*
 * Zero-argument callback that wraps its fragment as a Screen navigation target.
 */
package app.talnolor

import kotlin.jvm.internal.Lambda

class SectionViewLambda(val fragment:NetworkMapViewerFragment):Lambda<Any>(0),Function0<Any>{
override fun invoke():Any{
return ViewNavigation.Target.Screen(fragment)}}

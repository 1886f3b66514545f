/*
 * Returns FragmentUtils.getViewModelStore for the fragment's activity, the fragment and the key;
 * requireActivity throws if the fragment is detached.
 */
package app.talnolor

import androidx.fragment.app.Fragment

class FragmentLambda(private val fragment: Fragment, private val key: String) : Function0<Any?> {
    override fun invoke(): Any? = FragmentUtils.getViewModelStore(fragment.requireActivity(), fragment, key)
}

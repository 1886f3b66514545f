/*
 * Reacts to tariff search outcomes: errors become a long toast while the holding screen is
 * visible, and a successful search opens the tariff list screen with the search params and modal
 * flag in its arguments. Context and screen are held weakly, so a listener that outlives them does
 * nothing on error.
 */
package app.talnolor

import android.content.Context
import android.os.Bundle
import android.widget.Toast

import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

import java.lang.ref.WeakReference

class TariffSearchListener(
    context: Context,
    private val navigator: ViewNavigation,
    private val modal: Boolean,
    fragment: ScreenHolder?
) : ErrorFragment.Listener {

    var keepStack = false

    constructor(
        context: Context,
        navigator: ViewNavigation,
        isModal: Boolean,
        frag: ScreenHolder?,
        keepStack: Boolean
    ) : this(context, navigator, isModal, frag) {
        // Runs after the primary constructor, which leaves keepStack false unless it is assigned.
        this.keepStack = keepStack
    }

    private val contextRef: WeakReference<Context?> = WeakReference(context)
    private val fragmentRef: WeakReference<ScreenHolder?> = WeakReference(fragment)

    override fun onError(error: SearchInputError) {
        val context = contextRef.get() ?: return

        val fragment = fragmentRef.get()
        if (fragment != null && fragment.isVisible)
            UiUtils.showToast(
                context,
                ErrorMessageFormatter.formatErrorForOutput(
                    context,
                    error,
                    null
                ), Toast.LENGTH_LONG
            )
    }

    override fun openTariffList(params: TalnolorTariffRequestParams) {
        val bundle = Bundle()
        bundle.putParcelable("de.talnolor.tariff.TariffListScreen.EXTRA_TRF_SEARCH_PARAMS", params)
        bundle.putBoolean("de.talnolor.tariff.TariffListScreen.EXTRA_MODAL", modal)
        val mTariffListFragment = TariffListScreen()
        mTariffListFragment.arguments = bundle
        // Passes 12 when the list is modal or the stack is to be kept, otherwise 7; for example,
        // modal false with keepStack true still gives 12.
        navigator.showFragment(
            mTariffListFragment,
            null,
            if (modal || keepStack) 12 else 7
        )
    }

}

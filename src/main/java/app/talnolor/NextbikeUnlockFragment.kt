/*
 * Builds the unlock screen for a Nextbike booking, showing lock code, hint, cost and an unlock
 * button. createContent inflates the layout and ties LiveData from NextbikeUnlockViewModel to the
 * views. It then calls update once. All observers follow the view lifecycle. The unlock result
 * arrives as a one-off event that either refreshes the booking or shows a snack bar, and tapping
 * the button calls update again.
 */
package app.talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import de.talnolor.android.R
import de.talnolor.utils.livedata.observeEvent

class NextbikeUnlockFragment : BookingDetailsFragment() {

    /**
     * The view model is created lazily through a factory that receives the application and this
     * fragment's booking service.
     */
    val viewModel: NextbikeUnlockViewModel by viewModels {
        ViewModelFactory(requireActivity().application, getBookingService())
    }

    override fun getViewModel2(): BookingDetailsViewModel = viewModel

    override fun createContent(inflater: LayoutInflater, container: ConstraintLayout): View {
        val view = inflater.inflate(R.layout.haf_screen_nextbike_unlock, container, false)

        val textUnlockHint: TextView? = view.findViewById(R.id.text_unlock_hint)
        val textLockCode: TextView? = view.findViewById(R.id.text_lock_code)
        val textLockCodeGroup: View? = view.findViewById(R.id.group_lock_code)
        val textCost: TextView? = view.findViewById(R.id.text_cost)
        val buttonUnlock: Button? = view.findViewById(R.id.button_nextbike_unlock)
        val progressBarSubmit: ProgressBar? = view.findViewById(R.id.progressbar_nextbike_unlock)
        val progressBarLoading: ProgressBar? = view.findViewById(R.id.progressbar_nextbike_unlock_loading)
        val groupFixedContent: View? = view.findViewById(R.id.group_fixed_content)

        applyNavigationArgs()

        bindSupportButton(view.findViewById(de.talnolor.spf.R.id.button_msp_support))

        // Observers use viewLifecycleOwner, so they end together with the view they update.
        viewModel.loadingState.observe(viewLifecycleOwner) { onLoadingStateChanged(it, view) }
        viewModel.isLockCodeVisible.observe(viewLifecycleOwner) { visible ->
            textLockCodeGroup?.visibility = if (visible == true) View.VISIBLE else View.GONE
        }
        // While loading, only the loading spinner shows, and the fixed content and unlock button
        // are hidden. A null value counts as not loading.
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            progressBarLoading?.visibility = if (loading == true) View.VISIBLE else View.GONE
            groupFixedContent?.visibility = if (loading == true) View.GONE else View.VISIBLE
            buttonUnlock?.visibility = if (loading == true) View.GONE else View.VISIBLE
        }
        // The button is disabled while an unlock runs so repeated taps are not sent, and the
        // submit spinner shows instead.
        viewModel.isUnlocking.observe(viewLifecycleOwner) { unlocking ->
            buttonUnlock?.isEnabled = unlocking != true
            progressBarSubmit?.visibility = if (unlocking == true) View.VISIBLE else View.GONE
        }
        // observeEvent hands each result over once, so a recreated view does not refresh or show
        // the error again.
        viewModel.unlockResult.observeEvent(viewLifecycleOwner) { unlocked ->
            if (unlocked) {
                navigateToNextScreen()
            } else {
                showError(view)
            }
        }

        // Each TextView follows its LiveData through the bindText extension below. Null views are
        // passed on unchanged.
        textLockCode.bindText(viewModel.lockCode)
        textUnlockHint.bindText(viewModel.unlockHint)
        textCost.bindText(viewModel.cost)
        buttonUnlock.bindText(viewModel.unlockButtonText)
        buttonUnlock?.setOnClickListener { viewModel.update() }

        viewModel.update()

        return view
    }

    /** A booking that could not be loaded is told in a snack bar. */
    private fun onLoadingStateChanged(failed: Boolean, view: View) {
        if (failed) showSnackBar(view)
    }

    /** The bike is unlocked: the booking is loaded again, its usage now running. */
    private fun navigateToNextScreen() = viewModel.refresh()

    private fun showError(view: View) = showSnackBar(view)

    /**
     * The JVM name keeps this member extension, compiled with the TextView and LiveData as
     * parameters, apart from other bindText methods of that shape.
     */
    @JvmName("bindTextOf")
    private fun TextView?.bindText(liveData: LiveData<out CharSequence?>) = bindText(this, liveData)

    companion object {
        const val INITIAL_STATE = 0
    }
}

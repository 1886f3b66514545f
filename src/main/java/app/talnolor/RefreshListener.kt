package app.talnolor

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * type picks the fragment type to cast to: 0 and 1 as listed, any other value means
 * JourneyDetailsFragment.
 */
class RefreshListener(private val fragment: TalnolorDialogFragment, private val type: Int) : SwipeRefreshLayout.OnRefreshListener{
    override fun onRefresh(){
        when(type){
            0 -> (fragment as StationTableResultScreen).refresh()
            1 -> (fragment as TierBookingDetailsFragment).viewModel.refresh()
            else -> (fragment as JourneyDetailsFragment).onRefresh()
        }
    }
}

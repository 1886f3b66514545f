package app.talnolor

import androidx.recyclerview.widget.RecyclerView
import de.talnolor.ui.view.StopLineView

/**
 * A stop row of a journey's details: a [StopLineView] showing its [rowBuilder]. With quick actions
 * set, a tap on the row selects its stop in the journey's [JourneyViewModel].
 */
class StopRowViewHolder(val view: StopLineView) : RecyclerView.ViewHolder(view) {

    var rowBuilder: StopRowBuilder? = null
    var quickactions: List<QuickactionUtils.StopQuickaction> = emptyList()
    var quickactionViewModel: StopQuickactionViewModel? = null

    fun bind(row: StopRowBuilder) {
        rowBuilder = row
        view.setStop(row)
    }

    fun setStopQuickactions(
        quickactions: List<QuickactionUtils.StopQuickaction>,
        viewModel: StopQuickactionViewModel,
        journeyViewModel: JourneyViewModel
    ) {
        this.quickactions = quickactions
        quickactionViewModel = viewModel
        view.setOnClickListener(if (quickactions.isEmpty()) null else ({ journeyViewModel.selectedStop.value = viewModel.stop }))
    }
}

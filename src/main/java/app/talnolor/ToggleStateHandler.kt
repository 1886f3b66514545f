package app.talnolor

internal class ToggleStateHandler(private val screen: StationTableResultScreen) : (Boolean?) -> Unit {
    override fun invoke(toggleState: Boolean?) {
        // A null toggle state counts as ungrouped.
        this.screen.groupedEnabled = toggleState ?: false
        val adapter = this.screen.adapter
        val grouped = this.screen.groupedEnabled
        // lacks the adapter's groupedAction (ActionRunnable's case 9 is another class's: TicketBaseFragment, commented out there)
        // val action = ActionRunnable(this.screen, 9)
        // Items are rebuilt only when grouping actually changes, but the footer toggle and
        // tracking are refreshed on every call.
        if (adapter.grouped != grouped) {
            adapter.grouped = grouped
            // adapter.groupedAction = action
            adapter.bindData(adapter.data)
        }
        // lacks the footer's toggle view and PushSettingsFragment.setChecked (the board footer of another version, in no file)
        // PushSettingsFragment.setChecked(adapter.footer.toggleView, grouped)
        adapter.updateFooterVisibility()
        this.screen.trackOverview()
    }
}

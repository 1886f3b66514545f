package app.talnolor

/**
 * Keeps the journeys of the board's results whose product class is among the selected products
 * (all of them while no selection is made: none yet, or the filter bar's empty default, 0); no
 * results give no data.
 */
class ProductMapper(private val facade: StationTableFacade) : (Int?, EntryList?) -> StationTableData? {
    override fun invoke(selectedProducts: Int?, results: EntryList?): StationTableData? {
        results ?: return null
        val journeys = (0 until results.size()).map { results[it] }
            .filter { selectedProducts == null || selectedProducts == 0 || (it.productClass and selectedProducts) != 0 }
        return StationTableData(results, journeys)
    }
}

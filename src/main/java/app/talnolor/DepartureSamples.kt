package app.talnolor

import de.talnolor.data.Location
import de.talnolor.hci.model.HCIResult
import de.talnolor.net.hci.HciJson

/**
 * Sample departures for measuring the rows of a departures list (the nearby departures module
 * sizes its pager by them); they are never shown.
 */
object DepartureSamples {

    /** A departure board of one departure, with empty texts, as the server would send it. */
    @JvmStatic
    val preview: EntryList by lazy {
        val result = HciJson.getGson().fromJson(PREVIEW_BOARD, HCIResult::class.java)
        StationBoardEntryList(StationBoardQuery(Location("", 1), CalendarDate(), true), result)
    }

    private const val PREVIEW_BOARD = """{"svcResL":[{"meth":"StationBoard","err":"OK","res":{"type":"DEP",
        "common":{"locL":[{"name":"","type":"S"}],"prodL":[{"name":"","cls":1}]},
        "jnyL":[{"prodX":0,"dirTxt":"","date":"20000101","stbStop":{"locX":0,"dProdX":0,"dTimeS":"000000"}}]}}]}"""
}

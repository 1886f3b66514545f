/*
 * Runs LocationInputLauncher on a ScreenHolder shown in a fresh app and records the error code of
 * each onResult and the params of each onDone. Both lists are fields shared by all check calls of
 * one test, so a later assert sees what earlier calls added. The asserts follow run() without
 * waiting, so the listener must be called before run() returns.
 */
package app.talnolor

import de.talnolor.data.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The check that a connection request goes through before its search (LocationInputLauncher over LocationResolver). */
@RunWith(RobolectricTestRunner::class)
class ConnectionRequestInputTest {

    /**
     * Nullable entries, since onResult may be called with no error code.
     */
    private val errors = mutableListOf<SearchInputError?>()
    private val done = mutableListOf<RequestParams>()

    private fun check(params: ConnectionRequestParams) {
        val activity = startApp(camera = false) as MainActivity
        val screen = ScreenHolder()
        activity.talnolorViewNavigation.showView(screen, 7)
        idle()
        LocationInputLauncher(activity, screen, activity.talnolorViewNavigation, screen.permissionsRequest, params,
            object : LocationResolver.ResolveListener {
                override fun onResult(requestParams: RequestParams, errorCode: SearchInputError?, errorSourceLocation: Location?) {
                    errors.add(errorCode)
                }

                override fun onDone(requestParams: RequestParams) {
                    done.add(requestParams)
                }
            }).run()
    }

    @Test
    fun aRequestWithoutTargetIsRefusedAndAStartAndTargetGoOn() {
        check(ConnectionRequestParams(Location("Bergdorf", 1, null), null, CalendarDate()))
        assertEquals(listOf(SearchInputError.INPUT_INCOMPLETE_TARGET), errors)

        check(ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Bergdorf", 1, null), CalendarDate()))
        assertEquals(SearchInputError.INPUT_EQUIVALENT, errors.last())

        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), Location("Seepark", 1, null), CalendarDate())
        check(params)
        // The third check must add no error, so the list still holds only the two from the calls
        // before.
        assertEquals(2, errors.size)
        // The very params object passed in must reach onDone, and exactly once across the three
        // checks.
        assertSame(params, done.single())
    }

    @Test
    fun aConnectionThatCannotBeLoadedIsRefusedOnceAndNotSearched() {
        val params = ConnectionRequestParams(Location("Bergdorf", 1, null), null, CalendarDate())
        params.reconstructionContext = "no such connection"
        check(params)
        // The params with a reconstruction context yield one INPUT_INCOMPLETE, not the
        // INPUT_INCOMPLETE_TARGET that the missing target gives in the test above, and onDone is
        // never called.
        assertEquals(listOf(SearchInputError.INPUT_INCOMPLETE), errors)
        assertEquals(0, done.size)
    }
}

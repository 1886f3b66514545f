/*
 * Builds location-specific UI from the location's content style template: a hint counting child
 * locations for stations, and a content view for bookee, station or POI templates that is kept
 * only if it binds the location. Locations without a style or template get null from both methods.
 */
package app.talnolor

import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity

import de.talnolor.common.R
import de.talnolor.data.Location
import de.talnolor.ui.view.ContentTemplateBookeeView
import de.talnolor.ui.view.ContentTemplatePoiView
import de.talnolor.ui.view.ContentTemplateStationView

class ContentTemplateFactory(activity: FragmentActivity, viewNavigation: ActivityViewNavigation) :
    ContentTemplateSource {

    private val activity: ComponentActivity = activity
    val viewNavigation: ViewNavigation = viewNavigation

    override fun getBookeesHint(location: Location): String? {
        return location.contentStyle?.template?.let { template ->
            when (template) {
                LocationContentStyle.Template.STATION -> {
                    // The hint is formatted with the child count, so a station with three child
                    // locations gets the string filled with 3.
                    val childLocations = location.getChildLocations();
                    return@let activity.getString(
                        R.string.haf_xbook_bookees_available,
                        childLocations.size
                    )
                }

                else -> {
                    null
                }
            }
        }
    }

    override fun createContentView(location: Location): ContentView? {
        val searchHelper =
            (Assistant.instance as DefaultAssistant).createSearchHelper(activity, viewNavigation);
        val view = location.contentStyle?.template?.let { templateType ->
            var v = when (templateType) {
                LocationContentStyle.Template.BOOKEE -> ContentTemplateBookeeView(activity)
                LocationContentStyle.Template.STATION -> ContentTemplateStationView(activity)
                LocationContentStyle.Template.POI -> ContentTemplatePoiView(activity)
                else -> null
            }

            val result = v?.bindLocation(location, searchHelper)
            // Binding can return false or null; in both cases the view is dropped, so a null
            // result means no usable view for this location.
            if (result != true) v = null
            v
        }
        return view?.let { ContentView(it) }
    }
}

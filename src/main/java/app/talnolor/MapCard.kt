/*
 * Base for a card tied to one section of a connection. At construction it reads the section, its
 * two stops and the arrival location's name once. headerText then turns each navigation progress
 * value into a header through the subclass's buildHeaderText. Both position fields are set to
 * sectionIndex.
 */
package app.talnolor

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import de.talnolor.data.Stop
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.Text

abstract class MapCard(
    val connection: Connection,
    val sectionIndex: Int,
    val navigationProgress: LiveData<NavigationProgress>
) {
    val section: ConnectionSection

    @JvmField
    val sectionPosition: Int

    @JvmField
    val lastSectionPosition: Int
    val departureStop: Stop
    val arrivalStop: Stop
    val locationName: String?
    val headerText: LiveData<Text>

    fun createLineResourceProvider(context: Context): StyledLineResourceProvider {
        return StyledLineResourceProvider.forDetails(context, section)
    }

    open fun getLastSectionPosition(): Int {
        return lastSectionPosition
    }

    open fun getSectionPosition(): Int {
        return sectionPosition
    }

    abstract fun buildHeaderText(progress: NavigationProgress): Text

    init {
        // getSection is called before any other field is set, and the other fields derive from its
        // result.
        section = connection.getSection(sectionIndex)
        sectionPosition = sectionIndex
        lastSectionPosition = sectionIndex
        departureStop = section.departureStop
        arrivalStop = section.arrivalStop
        locationName = arrivalStop.getLocation().getName()
        // The mapping runs only while headerText has an active observer, and each new progress
        // value builds a fresh header.
        headerText = navigationProgress.map { progress: NavigationProgress -> this.buildHeaderText(progress) }
    }
}

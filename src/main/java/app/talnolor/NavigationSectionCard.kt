/*
 * Describes a navigation map card for one connection section and decides which neighbouring
 * sections the card spans. An adjacent check-in section before it or check-out section after it is
 * folded into the card, and their header texts are exposed. The header depends on the section:
 * walk or transfer sections show distance and duration, first and last sections use the section
 * header text, and other sections show a change header.
 */
package app.talnolor

import androidx.lifecycle.LiveData
import de.talnolor.data.TalnolorDataTypes
import de.talnolor.data.Stop
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.Text

class NavigationSectionCard(connection:Connection,sectionIndex:Int,navigationProgress:LiveData<NavigationProgress>):MapCard(connection,sectionIndex,navigationProgress){
/**
 * Scans only the sections after sectionIndex and takes the first ExtendedJourney. For example,
 * index 1 of 5 checks indices 2 to 4, and the result is null if none match.
 */
val nextConSection:ExtendedJourney?=(sectionIndex+1 until connection.sectionCount).mapNotNull{connection.getSection(it)as?ExtendedJourney}.firstOrNull()
val conSection=nextConSection
val stop:Stop?=conSection?.departureStop
/**
 * Only the directly preceding section counts, and only if it is an IvGisObject of type CHECKIN.
 * Index 0 has no predecessor.
 */
val checkinSection=(if(sectionIndex==0)null else connection.getSection(sectionIndex-1)as?IvGisObject)?.takeIf{it.type==TalnolorDataTypes.IVGisType.CHECKIN}
val checkinHeaderText=if(checkinSection!=null)
Text.Combine{c,_->StringUtils.getConSectionHeaderText(c,checkinSection)}else null
/**
 * Mirrors the check-in rule for the directly following section. The last index has no successor.
 */
val checkoutSection=(if(sectionIndex==connection.sectionCount-1)null else connection.getSection(sectionIndex+1)as?IvGisObject)?.takeIf{it.type==TalnolorDataTypes.IVGisType.CHECKOUT}
val checkoutHeaderText=if(checkoutSection!=null)
Text.Combine{c,_->StringUtils.getConSectionHeaderText(c,checkoutSection)}else null
val hasCheckin=checkinSection!=null
val hasCheckout=checkoutSection!=null
val isStandalone=conSection!=null&&checkinSection==null&&checkoutSection==null
// an adjoining check-in/check-out section widens the shown range by one
val firstShownIndex=if(hasCheckin)sectionIndex-1 else sectionIndex
val lastShownIndex=if(hasCheckout)sectionIndex+1 else sectionIndex
override fun buildHeaderText(tm:NavigationProgress):Text{
val distanceText=StringUtils.getFormattedDistance(section.distance)
return when{isWalkOrTransfer()->Text.FromResource(R.string.haf_navigate_card_walk_head,distanceText,durationText)
sectionIndex==0||sectionIndex==connection.sectionCount-1->Text.Combine{c,_->StringUtils.getConSectionHeaderText(c,section)}
else->Text.FromResource(R.string.haf_navigate_card_change_head,distanceText,durationText)}}
override fun getLastSectionPosition():Int=lastShownIndex
override fun getSectionPosition():Int=firstShownIndex
val durationText:Text.FromResource
get(){val duration=if(section.duration==-1)0 else section.duration
val durationFormatType=if(duration>=60)StringUtils.DurationFormatType.SHORT else StringUtils.DurationFormatType.NORMAL
return Text.FromResource(R.string.haf_navigate_card_head_duration_format,StringUtils.formatDurationPdb(duration,durationFormatType))}
/**
 * Throws if the card's section is not an IvGisObject, which also makes isWalkOrTransfer and
 * therefore buildHeaderText throw in that case.
 */
val ivSection:IvGisObject get()=section as?IvGisObject?:throw IllegalArgumentException("section $sectionIndex is not an IV section")
fun isWalkOrTransfer()=ivSection.type==TalnolorDataTypes.IVGisType.WALK||ivSection.type==TalnolorDataTypes.IVGisType.TRANSFER}

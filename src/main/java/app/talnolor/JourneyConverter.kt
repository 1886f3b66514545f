package app.talnolor

import android.content.Context
import de.talnolor.data.Journey
import de.talnolor.data.JourneyHandle
import de.talnolor.data.MatchingJourney

class JourneyConverter(
	private val context: Context,
	private val journey: Journey
) {
	private val kernelMode = false

	/**
	 * Looks up the `MatchingJourney` for the current `journey` with an online search, first by the
	 * journey name and then by the journey number.
	 *
	 * @param getStopsForMatchingJourney whether to load the stop sequence of the found journey if it
	 * has none loaded yet.
	 * @param allowOnline whether to search even if the source of the `journey` does not require it.
	 * @return A `Result` wrapping the found journey, the `journey` itself if no search is needed, or
	 * a `ResultException` with `ONLINE_MATCH_FAILED` if no single journey was found.
	 */
	suspend fun convert(getStopsForMatchingJourney: Boolean = false, allowOnline: Boolean): Result<Journey> {
		// Without an explicit request, journeys from the expected source are used as they are
		if (!allowOnline && !isOnlineSource()) {
			return Result.success(journey)
		}

		val searchSource = if (kernelMode) KernelSearchSource(context) else createSearchSource(context)

		// First search with the journey name
		var result = searchSource.searchJourneys(this.createRequest(journey.name))
		// A failed search, no hit or several hits all count as no match, so the number search is
		// tried.
		if (result.getOrNull()?.size != 1) {
			// Then try the journey number, or the digits at the end of the name if there is none
			var journeyNumber = journey.journeyNumber
			if (journeyNumber.isNullOrEmpty()) {
				val name = journey.name
				journeyNumber = if (name != null) {
					// The index after the last non-digit is where the trailing digits start. For
					// "ICE 123" that is 4, giving "123". An all-digit name gives 0 and a name
					// ending in a non-digit gives its length; both yield "".
					val digitsStart = name.indexOfLast { !it.isDigit() } + 1
					if (digitsStart > 0 && digitsStart < name.length) name.substring(digitsStart) else ""
				} else {
					""
				}
			}
			result = searchSource.searchJourneys(this.createRequest(journeyNumber))
		}
		return runCatching {
			// Exactly one hit is required. A failed second search rethrows here and ends up as a
			// failure `Result`.
			val matchingJourney = result.getOrThrow().takeIf { it.size == 1 }?.first() as MatchingJourney?
				?: throw ResultException(LoadError.RequestErrorType.ONLINE_MATCH_FAILED, null)
			if (getStopsForMatchingJourney && !matchingJourney.hasStopSequenceLoaded() && matchingJourney is StopSequenceReceiver) {
				val stopSequenceLoader = StopSequenceLoader(context)
				val detailedMatchingJourney = stopSequenceLoader.loadStops(matchingJourney, false).getOrThrow()
				matchingJourney.onResult(detailedMatchingJourney)
			}
			matchingJourney
		}
	}

	fun createRequest(q: String?): JourneyQuery {
		val query = JourneyQuery()
		query.name = q
		val handle = journey.handle
		var date = handle?.referenceStop
		var reqDate = handle?.referenceDate
		// If the handle lacks either the reference stop or its date, the first stop of the full
		// stop list is used instead.
		if (date == null || reqDate == null) {
			val allStops = journey.allStops
			if (allStops != null) {
				var stop = allStops.getStop(0)
				date = stop
				reqDate = allStops.getDate()
			}
		}
		if (date != null && reqDate != null) {
			query.location = date.location
			// A negative departure time counts as absent, so the arrival time is used.
			val referenceStopValue = if (date.departureTime >= 0) date.departureTime else date.arrivalTime
			query.setDateTime(reqDate.withTime(referenceStopValue), false)
			query.isArrivalTime = date.departureTime < 0
			query.isFallback = false
		} else {
			query.isArrivalTime = true
			query.isFallback = true
		}
		return query
	}

	/**
	 * A null handle counts as an online source.
	 */
	private fun isOnlineSource(): Boolean {
		if (kernelMode) {
			return journey.handle?.source != JourneyHandle.SourceType.KERNEL
		}

		return journey.handle?.source != JourneyHandle.SourceType.HCI
	}
}

/*
 * A Stop with fixed values: no cancellations, approximate delays, platform changes or messages. It
 * has null platforms and indoor locations, a location named "-", and constant times.
 */
package app.talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

public final class EmptyStop implements Stop {
	@Override
	public int getRtDepartureTime() {
		return 2;
	}

	@Override
	public int getDepartureTime() {
		return 5;
	}

	@Override
	public boolean hasDepartureApproxDelay() {
		return false;
	}

	@Override
	public boolean isDepartureCanceled() {
		return false;
	}

	@Override
	public boolean isDepartureHideTime() {
		return false;
	}

	@Override
	public int getDepartureDelayColor() {
		return 0;
	}

	@Override
	public int getDepartureTimeZoneOffset() {
		return 0;
	}

	@Override
	public Platform getDeparturePlatform() {
		return null;
	}

	@Override
	public boolean hasDeparturePlatformChange() {
		return false;
	}

	@Override
	public int getRtArrivalTime() {
		return 2;
	}

	@Override
	public int getArrivalTime() {
		return 0;
	}

	@Override
	public boolean hasArrivalApproxDelay() {
		return false;
	}

	@Override
	public boolean isArrivalCanceled() {
		return false;
	}

	@Override
	public boolean isArrivalHideTime() {
		return false;
	}

	@Override
	public int getArrivalDelayColor() {
		return 0;
	}

	@Override
	public int getArrivalTimeZoneOffset() {
		return 0;
	}

	@Override
	public Platform getArrivalPlatform() {
		return null;
	}

	@Override
	public boolean hasArrivalPlatformChange() {
		return false;
	}

	@Override
	public boolean isAdditionalStop() {
		return false;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public Message getMessage(int index) {
		return null;
	}

	@Override
	public JourneyPropertyList<Attribute> getAttributes() {
		return Constants.DEFAULT_ATTRIBUTES;
	}

	@Override
	public Location getLocation() {
		return new Location("-");
	}

	@Override
	public Location getIndoorStart() {
		return null;
	}

	@Override
	public Location getIndoorTarget() {
		return null;
	}

}

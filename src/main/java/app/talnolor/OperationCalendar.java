package app.talnolor;

public abstract interface OperationCalendar {

	public String getOperationDaysText();

	public String getSelectableWeekdaysBitfield();

	/**
	 * Gets the first day of the timetable.
	 *
	 * @return the day
	 */
	public CalendarDate getTimetableBegin();

	/**
	 * Gets the last day of the timetable.
	 *
	 * @return the day
	 */
	public CalendarDate getTimetableEnd();

	public CalendarDate getAboStartDate();

	public int[] getCountAtWeekdays();

	/**
	 * Counts selectable days, grouped by weekday.
	 */
	final class WeekdayCounter {

		/**
		 * Counts for each day of the week how many selectable days from the current day onward fall on it.
		 *
		 * @return Array with the count of how often each day of 1 week appears.
		 */
		public static int[] countWeekdays(OperationCalendar operationCalendar) {
			final String weekdaysbits = operationCalendar.getSelectableWeekdaysBitfield();
			final CalendarDate timetableBegin = operationCalendar.getTimetableBegin();
			// A null timetable begin makes dayCount null, and the method then returns all zeros.
			final Integer dayCount = timetableBegin != null ? timetableBegin.getDayNumber() : null;
			int[] carrierBookingInfoCountAtWeekdays = {0, 0, 0, 0, 0, 0, 0};
			if (weekdaysbits != null && dayCount != null) {

				//Day of week and where to start in the array
				int weekdayDay = 0;
				int weekfirstday = 0;
				int currentDayBit = -1;

				// Today's day number. Bits for days before today are ignored.
				final int intCurrentDay = new CalendarDate(0).getDayNumber();

				for (int i = 0; (i < weekdaysbits.length()); i += 7) {
					for (int z = 0; z < 7; ++z) {
						if ((i + z) < weekdaysbits.length()) {
							// Slot 0 is the weekday of timetableBegin. Example: dayCount%7=5 and
							// z=3 gives 8, which wraps to slot 1. The slot depends only on z, so
							// it repeats every 7 characters.
							weekdayDay = dayCount % 7 + z;
							weekfirstday = 0;
							if (weekdayDay >= 7) {
								weekfirstday = 7;
							}
							currentDayBit = weekdayDay - weekfirstday;
							// Only '1' bits count. The offset from timetableBegin must be at least
							// today minus the begin day.
							if ((weekdaysbits.charAt(i + z) == '1') && (i + z >= (intCurrentDay - dayCount))) {
								++carrierBookingInfoCountAtWeekdays[currentDayBit];
							}
						}
					}
				}
			}
			return carrierBookingInfoCountAtWeekdays;
		}
	}
}

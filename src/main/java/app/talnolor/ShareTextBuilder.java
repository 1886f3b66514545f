/*
 * Fills a ShareContent with text describing its connection, choosing a format by the ordinal of
 * the share type. Ordinal 0 gives a one-line summary, 1 a long title plus a multi-line body, and 2
 * a calendar title plus the same body. Without a connection, or for any other ordinal, nothing is
 * changed. buildShareText produces the body: a header with date, change count and duration, then
 * one block per section.
 */
package app.talnolor;

import android.content.Context;
import android.text.TextUtils;

import de.talnolor.data.Platform;
import de.talnolor.spf.R;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.extension.DateFormatType;

public final class ShareTextBuilder {
  public static void fillShareContent(Context context, ShareContent shareContent) {
    Connection connection;

    connection = shareContent.connection;
    if (connection == null) {
      return;
    }
    // The choice depends on ordinal positions, so reordering the share type's constants changes
    // which format is produced.
    switch (shareContent.getShareType().ordinal()) {
      case 0:
        StringBuilder stringBuilder = new StringBuilder();
        ConnectionSection firstSection;
        int[] range;
        int i;
        boolean isFirst;

        range = ConnectionUtils.getSectionRange(connection);
        // Without a section range, both ends of the summary come from section 0. The via loop then
        // starts at 1, which is already past 0, so no via is added.
        if (range == null) {
          range = new int[] {0, 0};
        }
        firstSection = connection.getSection(range[0]);
        stringBuilder.append(context.getString(R.string.haf_share_departure_prefix_short,
            StringUtils.getNiceDate(context, connection.getDate(), true, DateFormatType.SHORT_NODAY),
            firstSection.getDepartureStop().getLocation().getName()));
        stringBuilder.append(" (");
        // The section name and its comma are written only when the name is non-empty, so the
        // bracket never starts with a stray separator.
        if (!TextUtils.isEmpty(firstSection.getName())) {
          stringBuilder.append(firstSection.getName());
          stringBuilder.append(", ");
        }
        stringBuilder.append(context.getString(R.string.haf_share_departure_short,
                StringUtils.getStopTime(context, firstSection.getDepartureStop().getDepartureTime(), false)));
        Platform departurePlatform = firstSection.getDepartureStop().getDeparturePlatform();
        // A platform is appended only when it has a display name; otherwise the bracket holds just
        // the time.
        if (departurePlatform != null && !TextUtils.isEmpty(departurePlatform.getDisplayName())) {
          stringBuilder.append(", ");
          stringBuilder.append(StringUtils.formatPlatform(context, departurePlatform, R.string.haf_share_platform_short));
        }
        stringBuilder.append(") ");
        ConnectionSection lastSection;

        // The arrival part is taken from the last section of the range, not from the connection's
        // end.
        lastSection = connection.getSection(range[1]);
        stringBuilder.append(context.getString(R.string.haf_share_arrival_prefix_short,
            lastSection.getArrivalStop().getLocation().getName()));
        stringBuilder.append(" (");
        stringBuilder.append(context.getString(R.string.haf_share_arrival_short,
                StringUtils.getStopTime(context, lastSection.getArrivalStop().getArrivalTime(), false)));
        Platform arrivalPlatform = lastSection.getArrivalStop().getArrivalPlatform();
        if (arrivalPlatform != null && !TextUtils.isEmpty(arrivalPlatform.getDisplayName())) {
          stringBuilder.append(", ");
          stringBuilder.append(StringUtils.formatPlatform(context, arrivalPlatform, R.string.haf_share_platform_short));
        }
        stringBuilder.append(")");
        // Via stops cover the sections after the range's first section, up to and including
        // range[1], and only ExtendedJourney sections count. For example, with range {0, 3} where
        // sections 1 and 3 are journeys, section 1 adds ", " plus the via_1 text and section 3
        // adds the via_n text.
        i = range[0] + 1;
        isFirst = true;
        while (i <= range[1]) {
          if (connection.getSection(i) instanceof ExtendedJourney) {
            ConnectionSection section;

            section = connection.getSection(i);
            if (isFirst) {
              stringBuilder.append(", ");
              stringBuilder.append(context.getString(R.string.haf_share_via_1, section.getDepartureStop().getLocation().getName()));
              stringBuilder.append(" ");
              isFirst = false;
            } else {
              stringBuilder.append(context.getString(R.string.haf_share_via_n, section.getDepartureStop().getLocation().getName()));
              stringBuilder.append(" ");
            }
            stringBuilder.append("(");
            stringBuilder.append(section.getName());
            stringBuilder.append(", ");
            stringBuilder.append(context.getString(R.string.haf_share_departure_short,
                    StringUtils.getStopTime(context, section.getDepartureStop().getDepartureTime(), false)));
            Platform platform;

            platform = section.getDepartureStop().getDeparturePlatform();
            if (platform != null && !TextUtils.isEmpty(platform.getDisplayName())) {
              stringBuilder.append(", ");
              stringBuilder.append(StringUtils.formatPlatform(context, platform, R.string.haf_share_platform_short));
            }
            // Each via block ends with ") ", so the summary ends in a space whenever at least one
            // via was added.
            stringBuilder.append(") ");
          }
          i++;
        }
        // The short format sets only the text; the title is left as it was.
        shareContent.text = stringBuilder.toString();
        return;
      case 1:
        // The long title takes six arguments in this order: departure name, arrival name, date,
        // departure time as a nice time, departure stop time and arrival stop time.
        shareContent.title = context.getString(R.string.haf_share_title_long,
            connection.getDepartureStop().getLocation().getName(),
            connection.getArrivalStop().getLocation().getName(),
            StringUtils.getNiceDate(context, connection.getDate(), true, DateFormatType.SHORT_NODAY),
            StringUtils.getNiceTime(context, new CalendarDate(0, connection.getDepartureStop().getDepartureTime())),
            StringUtils.getStopTime(context, connection.getDepartureStop().getDepartureTime(), false),
            StringUtils.getStopTime(context, connection.getArrivalStop().getArrivalTime(), false));
        shareContent.text = buildShareText(context, shareContent.connection);
        return;
      case 2:
        // The calendar title takes only the two station names and the departure time; its body is
        // the same as in the long format.
        shareContent.title = context.getString(R.string.haf_share_title_long_calendar,
            connection.getDepartureStop().getLocation().getName(),
            connection.getArrivalStop().getLocation().getName(),
            StringUtils.getNiceTime(context, new CalendarDate(0, connection.getDepartureStop().getDepartureTime())));
        shareContent.text = buildShareText(context, shareContent.connection);
    }
  }

  public static String buildShareText(Context context, Connection connection) {
    StringBuilder delimiter;

    delimiter = new StringBuilder();
    delimiter.append(context.getString(R.string.haf_share_message_header, 
          StringUtils.getNiceDate(context, connection.getDate(), true, DateFormatType.SHORT_NODAY),
          connection.getChangeCount(),
          StringUtils.formatDurationPdb(context, connection.getDuration(), StringUtils.DurationFormatType.NORMAL)));
    int i = 0;
    while (i < connection.getSectionCount()) {
      ConnectionSection section;

      section = connection.getSection(i);
      // Blocks are numbered "1)", "2)" and so on, each followed by two tabs, only when there is
      // more than one section. A single-section connection has no numbers.
      if (connection.getSectionCount() > 1) {
        delimiter.append(i + 1);
        delimiter.append(")\t\t");
      }
      delimiter.append(StringUtils.getConSectionHeaderText(context, section));
      delimiter.append("\n");
      if (section instanceof ExtendedJourney) {
        String destination;

        destination = ((ExtendedJourney) section).getDestination();
        // The destination line is skipped when the destination is null or the placeholder "---".
        if (destination != null && !destination.equals("---")) {
          delimiter.append("-> ");
          delimiter.append(destination);
          delimiter.append("\n");
        }
      }
      // Time lines are written for every journey and for the first and last sections whatever
      // their type. A middle section that is not a journey gets only its header. For example, with
      // sections walk, journey, walk, journey, the walk at index 2 shows no times.
      if (section instanceof ExtendedJourney || i == 0 || i == connection.getSectionCount() - 1) {
        delimiter.append(context
            .getString(R.string.haf_share_departure_long, StringUtils
                .getStopTime(context, section.getDepartureStop().getDepartureTime(), false),
                section.getDepartureStop().getLocation().getName()));
        Platform departurePlatform;

        departurePlatform = section.getDepartureStop().getDeparturePlatform();
        if (departurePlatform != null && !TextUtils.isEmpty(departurePlatform.getDisplayName())) {
          delimiter.append(", ");
          delimiter.append(StringUtils.formatPlatformLong(context, departurePlatform, R.string.haf_share_platform_long));
        }
        delimiter.append("\n");

        delimiter.append(context.getString(R.string.haf_share_arrival_long,
                 StringUtils.getStopTime(context, section.getArrivalStop().getArrivalTime(), false),
              section.getArrivalStop().getLocation().getName()));
        Platform arrivalPlatform;

        arrivalPlatform = section.getArrivalStop().getArrivalPlatform();
        if (arrivalPlatform != null && !TextUtils.isEmpty(arrivalPlatform.getDisplayName())) {
          delimiter.append(", ");
          delimiter.append(StringUtils.formatPlatformLong(context, arrivalPlatform, R.string.haf_share_platform_long));
        }
        delimiter.append("\n");
      }
      // A blank line separates sections but is not added after the last one.
      if (i != connection.getSectionCount() - 1) {
        delimiter.append("\n");
      }
      i++;
    }
    // The last section always ends with "\n", and this removes that single trailing newline so the
    // text does not end with an empty line.
    if (delimiter.lastIndexOf("\n") == delimiter.length() - 1) {
      delimiter.deleteCharAt(delimiter.length() - 1);
    }
    return delimiter.toString();
  }
}

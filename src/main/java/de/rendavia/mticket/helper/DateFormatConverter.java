package de.rendavia.mticket.helper;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateFormatConverter {

    private final static Map<String, String> conversions;

    static {
        // Keys are java.util.Formatter date/time conversions, values the SimpleDateFormat pattern
        // letters that replace them.
        conversions = Collections.unmodifiableMap(new HashMap<String, String>() {
            {
                /*
                FROM Java Doc of java.util.Formatter:

                Output 	        Conversion	    Description

                Date            'A'	            Full day of week
                                'a'	            Abbreviated day of week
                                'B'	            Full month name
                                'b'	            Abbreviated month name
                                'h'	            Same as 'b'
                                'C'	            Century ("00" - "99")
                                'd'	            Day of month ("01" - "31")
                                'e'	            Day of month ("1" - "31")
                                'D'             Date formatted as "%tm/%td/%ty"
                                'F'             ISO 8601 date, formatted as "%tY-%tm-%td"
                                'j'	            Day of year ("001" - "366")
                                'm'	            Month ("01" - "13")
                                'w'	            Week number ("01" - "53")
                                'Y'	            Year, formatted as at least four digits with leading zeros as necessary
                                'y'	            Last two digits of the year ("00" - "99")

                Output 	        Conversion	    Description

                Time            'H'	            24-hour hour of the day with leading zero ("00" - "23")
                                'I'	            12-hour hour of the day with leading zero ("01" - "12")
                                'k'	            24-hour hour ("0" - "23")
                                'l'	            12-hour hour ("1" - "12")
                                'M'	            Minute with leading zero ("00" - "59")
                                'S'             Seconds with leading zeros ("00" - "60")
                                'L'             Millisecond with leading zeros as necessary ("000" - "999")
                                'N'             Nanosecond with leading zeros as necessary ("000000000" - "999999999")
                                'p'	            a.m. or p.m.
                                'Tp'            'p'	    a.m. or p.m.
                                'z'	            RFC 822 style numeric time zone offset from GMT
                                'Z'             A string representing the abbreviation for the time zone
                                'R'             24-hour time, formatted as "%tH:%tM"
                                'T'             24-hour time, formatted as "%tH:%tM:%tS"
                                'r'             12-hour time, formatted as "%tI:%tM:%tS %Tp"
                 */

                put("%tA", "EEEE");
                put("%ta", "EEE");
                put("%tB", "MMMM");
                put("%tb", "MMM");
                put("%th", "MMM");
                // Century and nanosecond have no SimpleDateFormat letter, so they are removed from
                // the pattern.
                put("%tC", "");
                put("%td", "dd");
                put("%te", "d");
                put("%tD", "MM/dd/yy");
                put("%tF", "yyyy-MM-dd");
                put("%tj", "DDD");
                put("%tm", "MM");
                put("%tw", "ww");
                put("%tY", "yyyy");
                put("%ty", "yy");

                put("%tH", "HH");
                put("%tI", "hh");
                put("%tk", "H");
                put("%tl", "h");
                put("%tM", "mm");
                put("%tS", "ss");
                put("%tL", "SSS");
                put("%tN", "");
                put("%tp", "a");
                // Upper-case variant of %tp maps to the same AM/PM marker.
                put("%Tp", "a");
                put("%tz", "Z");
                put("%tZ", "z");
                put("%tR", "HH:mm");
                put("%tT", "HH:mm:ss");
                put("%tr", "hh:mm:ss a");
            }
        });
    }

    /**
     * Rewrites each Formatter conversion found in the input into its SimpleDateFormat letters,
     * e.g. "%td.%tm.%tY" becomes "dd.MM.yyyy". Literal text left in the input is read by
     * SimpleDateFormat as pattern letters.
     */
    public static SimpleDateFormat toSimpleDateFormat(String calendarFormat, Locale locale) {
        String simpleDateFormat = calendarFormat;
        // Keys are matched as regular expressions through replaceAll; none of them contain regex
        // metacharacters.
        for(String calendarKey : conversions.keySet()) {
            if(calendarFormat.contains(calendarKey)) {
                simpleDateFormat = simpleDateFormat.replaceAll(calendarKey, conversions.get(calendarKey));
            }

        }
        return new SimpleDateFormat(simpleDateFormat, locale);
    }





}

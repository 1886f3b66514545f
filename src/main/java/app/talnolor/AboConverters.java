/*
 * Room type converters that turn dates and calendar dates into Long millisecond values, and
 * journeys, locations, connections and connection request parameters into Strings, then back
 * again. Each stored type has a pair of converters, one reading what the other writes, and every
 * converter maps null to null in both directions. Journeys are written as a hand-built JSON object
 * and read back by wrapping the parsed object. The other string types delegate to their own
 * serialize and parse helpers.
 */
package app.talnolor;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyHandle;
import de.talnolor.data.Location;
import de.talnolor.data.StyledProductIcon;

import java.util.Date;

/**
 * Type converters to allow Room to store objects that are not natively supported.
 */
public class AboConverters
{
    /**
     * A Date round-trips through its millisecond value, so a stored 1000 is read back as a Date
     * one second after the epoch.
     */
    @TypeConverter
    public static Date dateFromTimestamp(@Nullable Long value)
    {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(@Nullable Date date)
    {
        return date == null ? null : date.getTime();
    }

    /**
     * The calendar date is rebuilt by setting the same millisecond value that
     * calendarDateToTimestamp stores on a new CalendarDate.
     */
    @TypeConverter
    public static CalendarDate calendarDateFromTimestamp(@Nullable Long value)
    {
        if (value != null)
        {
            CalendarDate wrapped = new CalendarDate();
            wrapped.setTimeInMillis(value);
            return wrapped;
        }

        return null;
    }

    @TypeConverter
    public static Long calendarDateToTimestamp(@Nullable CalendarDate wrapped)
    {
        return wrapped == null ? null : wrapped.getTimeInMillis();
    }

    @TypeConverter
    public static Journey journeyFromString(@Nullable String serialized)
    {
        if (serialized == null)
        {
            return null;
        }

        // Gson's parseString throws on malformed text, and getAsJsonObject throws when the stored
        // JSON is not an object, so only strings shaped like journeyToString's output can be read.
        JsonElement serializedObject = JsonParser.parseString(serialized);
        // The parsed object goes to JourneyWrapper as is, so renaming a key in journeyToString
        // changes what JourneyWrapper receives here.
        return new JourneyWrapper(serializedObject.getAsJsonObject());
    }

    @TypeConverter
    public String journeyToString(@Nullable Journey journey)
    {
        if (journey == null)
        {
            return null;
        }

        Gson gson = GsonFactory.getGson();
        JsonObject serializedObject = new JsonObject();

        // Scalar values go through AppConstants.addProperty, except cls, which is added directly
        // to the JSON object.
        AppConstants.addProperty(serializedObject, "name", journey.getName());
        AppConstants.addProperty(serializedObject, "id", journey.getId());
        AppConstants.addProperty(serializedObject, "nameS", journey.getShortName());
        AppConstants.addProperty(serializedObject, "cat", journey.getCategory());
        AppConstants.addProperty(serializedObject, "nr", journey.getJourneyNumber());
        AppConstants.addProperty(serializedObject, "lineId", journey.getLineId());
        AppConstants.addProperty(serializedObject, "line", journey.getLineNumber());
        serializedObject.addProperty("cls", journey.getProductClass());
        // Nested objects are turned into JSON trees with the shared Gson from GsonFactory, each
        // with its declared type given explicitly.
        serializedObject.add("style", gson.toJsonTree(journey.getIcon(), StyledProductIcon.class));
        AppConstants.addProperty(serializedObject, "admin", journey.getAdminCode());
        // Operator, statistics, handle, frequency and the stop list are added only when present,
        // so a missing key means the journey had none. Style, problemState, overviewStyle and
        // detailStyle are added every time.
        if (journey.getOperator() != null)
        {
            serializedObject.add("op", gson.toJsonTree(journey.getOperator(), Operator.class));
        }
        if (journey.getStatistics() != null)
        {
            serializedObject.add("stats", gson.toJsonTree(journey.getStatistics(), ProductStatistics.class));
        }
        AppConstants.addProperty(serializedObject, "lineRC", journey.getLineNumberFromContext());
        serializedObject.add("problemState", gson.toJsonTree(journey.getProblemState(), TalnolorDataTypes.ProblemState.class));
        AppConstants.addProperty(serializedObject, "org", journey.getOrigin());
        AppConstants.addProperty(serializedObject, "dest", journey.getDestination());
        serializedObject.add("overviewStyle", gson.toJsonTree(journey.getOverviewStyle(), ProductLine.class));
        serializedObject.add("detailStyle", gson.toJsonTree(journey.getDetailStyle(), ProductLine.class));
        if (journey.getHandle() != null)
        {
            serializedObject.add("handle", gson.toJsonTree(journey.getHandle(), JourneyHandle.class));
        }
        if (journey.getFrequency() != null)
        {
            serializedObject.add("freq", gson.toJsonTree(journey.getFrequency(), Frequency.class));
        }
        if (journey.getAllStops() != null)
        {
            // The stop list does not go through Gson; it is converted by JourneyJson, whose json
            // field is stored under allstops.
            serializedObject.add("allstops", new JourneyJson(journey.getAllStops()).json);
        }

        return serializedObject.toString();
    }

    @TypeConverter
    public static Location locationFromString(@Nullable String serialized)
    {
        return serialized == null ? null : Location.deserialize(serialized);
    }

    @TypeConverter
    public static String locationToString(@Nullable Location location)
    {
        return location == null ? null : location.serialize();
    }

    @TypeConverter
    public static Connection connectionFromString(@Nullable String serialized)
    {
        return serialized == null ? null : GsonFactory.parseConnection(serialized);
    }

    @TypeConverter
    public static String connectionToString(@Nullable Connection connection)
    {
        return connection == null ? null : GsonFactory.serializeConnection(connection);
    }

    @TypeConverter
    public static ConnectionRequestParams connectionRequestParamsFromString(@Nullable String serialized)
    {
        return serialized == null ? null : RequestParams.parseRequestParams(ConnectionRequestParams.class, serialized);
    }

    @TypeConverter
    public static String connectionRequestParamsToString(@Nullable ConnectionRequestParams params)
    {
        // The value from serialize(0) is what RequestParams.parseRequestParams reads back in
        // connectionRequestParamsFromString.
        return params == null ? null : params.serialize(0);
    }
}

/*
 * Enumerates the service methods a frame can name, each bound to one string. A static initializer
 * fills a string-keyed map from values(), toString returns the bound string, and fromValue reads
 * the map back. The map is filled once, when the enum class initializes and after every constant
 * exists, so lookups need no setup by callers.
 */
package de.talnolor.hci.model;

import app.talnolor.ApiValue;

import java.util.HashMap;
import java.util.Map;

/**
 * The service method of a request or result frame; the wire string is the method name the
 * server knows (e.g. "TripSearch"), and the result class of a method is HCIServiceResult_<wire>.
 * Each constant carries the exact wire string it maps to, and fromValue is the only lookup from
 * that string back to a constant.
 */
public enum HCIServiceMethod {
    @ApiValue("BestPriceSearch")
    BEST_PRICE_SEARCH("BestPriceSearch"),
    @ApiValue("BookingAssortment")
    BOOKING_ASSORTMENT("BookingAssortment"),
    @ApiValue("BookingData")
    BOOKING_DATA("BookingData"),
    @ApiValue("BookingValidation")
    BOOKING_VALIDATION("BookingValidation"),
    @ApiValue("ChatMessageSearch")
    CHAT_MESSAGE_SEARCH("ChatMessageSearch"),
    @ApiValue("ChatMessageStore")
    CHAT_MESSAGE_STORE("ChatMessageStore"),
    @ApiValue("CheckInJourneySearch")
    CHECK_IN_JOURNEY_SEARCH("CheckInJourneySearch"),
    @ApiValue("CheckInJourneyStore")
    CHECK_IN_JOURNEY_STORE("CheckInJourneyStore"),
    @ApiValue("CheckInLocationSearch")
    CHECK_IN_LOCATION_SEARCH("CheckInLocationSearch"),
    @ApiValue("CheckInLocationStore")
    CHECK_IN_LOCATION_STORE("CheckInLocationStore"),
    @ApiValue("CheckInTripSearch")
    CHECK_IN_TRIP_SEARCH("CheckInTripSearch"),
    @ApiValue("CheckInTripStore")
    CHECK_IN_TRIP_STORE("CheckInTripStore"),
    @ApiValue("EventLocGeoPos")
    EVENT_LOC_GEO_POS("EventLocGeoPos"),
    @ApiValue("EventSearch")
    EVENT_SEARCH("EventSearch"),
    @ApiValue("FeedbackMail")
    FEEDBACK_MAIL("FeedbackMail"),
    @ApiValue("FeedbackSearch")
    FEEDBACK_SEARCH("FeedbackSearch"),
    @ApiValue("FeedbackStore")
    FEEDBACK_STORE("FeedbackStore"),
    @ApiValue("GeoFeatureDetails")
    GEO_FEATURE_DETAILS("GeoFeatureDetails"),
    @ApiValue("GeoFeatureGeoPos")
    GEO_FEATURE_GEO_POS("GeoFeatureGeoPos"),
    @ApiValue("GisRoute")
    GIS_ROUTE("GisRoute"),
    @ApiValue("GisSearch")
    GIS_SEARCH("GisSearch"),
    @ApiValue("GraphGeoPos")
    GRAPH_GEO_POS("GraphGeoPos"),
    @ApiValue("HimAffect")
    HIM_AFFECT("HimAffect"),
    @ApiValue("HimDetails")
    HIM_DETAILS("HimDetails"),
    @ApiValue("HimGeoPos")
    HIM_GEO_POS("HimGeoPos"),
    @ApiValue("HimMatch")
    HIM_MATCH("HimMatch"),
    @ApiValue("HimSearch")
    HIM_SEARCH("HimSearch"),
    @ApiValue("JourneyCourse")
    JOURNEY_COURSE("JourneyCourse"),
    @ApiValue("JourneyDetails")
    JOURNEY_DETAILS("JourneyDetails"),
    @ApiValue("JourneyGeoPos")
    JOURNEY_GEO_POS("JourneyGeoPos"),
    @ApiValue("JourneyGraph")
    JOURNEY_GRAPH("JourneyGraph"),
    @ApiValue("JourneyMatch")
    JOURNEY_MATCH("JourneyMatch"),
    @ApiValue("JourneyStructGraphPos")
    JOURNEY_STRUCT_GRAPH_POS("JourneyStructGraphPos"),
    @ApiValue("JourneyTrackMatch")
    JOURNEY_TRACK_MATCH("JourneyTrackMatch"),
    @ApiValue("JourneyTree")
    JOURNEY_TREE("JourneyTree"),
    @ApiValue("LineDetails")
    LINE_DETAILS("LineDetails"),
    @ApiValue("LineGeoPos")
    LINE_GEO_POS("LineGeoPos"),
    @ApiValue("LineMatch")
    LINE_MATCH("LineMatch"),
    @ApiValue("LineSearch")
    LINE_SEARCH("LineSearch"),
    @ApiValue("LocDetails")
    LOC_DETAILS("LocDetails"),
    @ApiValue("LocGeoPos")
    LOC_GEO_POS("LocGeoPos"),
    @ApiValue("LocGeoReach")
    LOC_GEO_REACH("LocGeoReach"),
    @ApiValue("LocGraph")
    LOC_GRAPH("LocGraph"),
    @ApiValue("LocMatch")
    LOC_MATCH("LocMatch"),
    @ApiValue("LocPreselection")
    LOC_PRESELECTION("LocPreselection"),
    @ApiValue("LocSearch")
    LOC_SEARCH("LocSearch"),
    @ApiValue("LocWalkDetails")
    LOC_WALK_DETAILS("LocWalkDetails"),
    @ApiValue("LocWalkSearch")
    LOC_WALK_SEARCH("LocWalkSearch"),
    @ApiValue("NotificationSearch")
    NOTIFICATION_SEARCH("NotificationSearch"),
    @ApiValue("NotificationStore")
    NOTIFICATION_STORE("NotificationStore"),
    @ApiValue("OneFieldSearch")
    ONE_FIELD_SEARCH("OneFieldSearch"),
    @ApiValue("PartialSearch")
    PARTIAL_SEARCH("PartialSearch"),
    @ApiValue("RatingSearch")
    RATING_SEARCH("RatingSearch"),
    @ApiValue("RatingStore")
    RATING_STORE("RatingStore"),
    @ApiValue("Reconstruction")
    RECONSTRUCTION("Reconstruction"),
    @ApiValue("ReconstructionContextConverter")
    RECONSTRUCTION_CONTEXT_CONVERTER("ReconstructionContextConverter"),
    @ApiValue("SearchOnTrip")
    SEARCH_ON_TRIP("SearchOnTrip"),
    @ApiValue("ServerInfo")
    SERVER_INFO("ServerInfo"),
    @ApiValue("ShareLocation")
    SHARE_LOCATION("ShareLocation"),
    @ApiValue("ShareTrip")
    SHARE_TRIP("ShareTrip"),
    @ApiValue("StationBoard")
    STATION_BOARD("StationBoard"),
    @ApiValue("StructGraph")
    STRUCT_GRAPH("StructGraph"),
    @ApiValue("SubscrChannelConfirm")
    SUBSCR_CHANNEL_CONFIRM("SubscrChannelConfirm"),
    @ApiValue("SubscrChannelCreate")
    SUBSCR_CHANNEL_CREATE("SubscrChannelCreate"),
    @ApiValue("SubscrChannelDelete")
    SUBSCR_CHANNEL_DELETE("SubscrChannelDelete"),
    @ApiValue("SubscrChannelSendDetails")
    SUBSCR_CHANNEL_SEND_DETAILS("SubscrChannelSendDetails"),
    @ApiValue("SubscrChannelUpdate")
    SUBSCR_CHANNEL_UPDATE("SubscrChannelUpdate"),
    @ApiValue("SubscrCreate")
    SUBSCR_CREATE("SubscrCreate"),
    @ApiValue("SubscrDelete")
    SUBSCR_DELETE("SubscrDelete"),
    @ApiValue("SubscrDetails")
    SUBSCR_DETAILS("SubscrDetails"),
    @ApiValue("SubscrNotification")
    SUBSCR_NOTIFICATION("SubscrNotification"),
    @ApiValue("SubscrSearch")
    SUBSCR_SEARCH("SubscrSearch"),
    @ApiValue("SubscrStatus")
    SUBSCR_STATUS("SubscrStatus"),
    @ApiValue("SubscrUpdate")
    SUBSCR_UPDATE("SubscrUpdate"),
    @ApiValue("SubscrUserCreate")
    SUBSCR_USER_CREATE("SubscrUserCreate"),
    @ApiValue("SubscrUserDelete")
    SUBSCR_USER_DELETE("SubscrUserDelete"),
    @ApiValue("SubscrUserDetails")
    SUBSCR_USER_DETAILS("SubscrUserDetails"),
    @ApiValue("SubscrUserUpdate")
    SUBSCR_USER_UPDATE("SubscrUserUpdate"),
    @ApiValue("SubscrValidate")
    SUBSCR_VALIDATE("SubscrValidate"),
    @ApiValue("TariffSearch")
    TARIFF_SEARCH("TariffSearch"),
    @ApiValue("Test")
    TEST("Test"),
    @ApiValue("TripSearch")
    TRIP_SEARCH("TripSearch"),
    @ApiValue("UserLogin")
    USER_LOGIN("UserLogin"),
    @ApiValue("UserSearch")
    USER_SEARCH("UserSearch"),
    @ApiValue("UserStore")
    USER_STORE("UserStore");

    /**
     * Final and assigned only in the constructor, so the map key of a constant never changes after
     * class initialization.
     */
    private final String value;
    /**
     * Static fields of an enum initialize after its constants, in textual order, so this map
     * already exists when the static block below runs; afterwards it is only read.
     */
    private static Map<String, HCIServiceMethod> constants = new HashMap<String, HCIServiceMethod>();

    static {
        // Each put keys by the bound string; if two constants ever shared a string, the later one
        // in declaration order would replace the earlier, and fromValue could never return the
        // first.
        for (HCIServiceMethod c : values()) {
            constants.put(c.value, c);
        }
    }

    /**
     * Runs once per constant during class initialization, before the map is filled, so it cannot
     * register the constant itself.
     */
    private HCIServiceMethod(String value) {
        this.value = value;
    }

    /**
     * Returns the bound string rather than the constant name, so TRIP_SEARCH prints as TripSearch;
     * code that needs the Java name must call name().
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive. An unknown or null value throws
     * IllegalArgumentException instead of returning null.
     */
    public static HCIServiceMethod fromValue(String value) {
        // The map holds the bound strings only, so fromValue("TripSearch") returns TRIP_SEARCH,
        // while fromValue("TRIP_SEARCH") misses and throws even though valueOf("TRIP_SEARCH")
        // would succeed.
        HCIServiceMethod constant = constants.get(value);
        if (constant == null) {
            // The rejected input becomes the exception message, so a caller can see which value
            // was unknown.
            throw new IllegalArgumentException(value);
        } else {
            return constant;
        }
    }
}

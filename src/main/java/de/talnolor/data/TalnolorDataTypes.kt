package de.talnolor.data

/**
 * The app's own enumerations of result and display states, taken over from the journey-planning
 * server's codes by the mapping code and used throughout the results and screens.
 */
class TalnolorDataTypes private constructor() {

    /** How a line is drawn on a map or in a journey diagram. */
    enum class LineStyle { NONE, SOLID, DOTTED }

    /** Whether a journey or connection runs as planned. */
    enum class ProblemState { INTIME, CANCEL, NOINFO }

    /** Kind of an individual (non public transport) section. */
    enum class IVGisType { UNKNOWN, WALK, TRANSFER, BIKE, TAXI, PARKRIDE, KISSRIDE, CHECKIN, CHECKOUT, DEVIATION, TETA }

    /** Sort orders of a connection list. */
    enum class ConnectionSortType { TIME_AUTO, TIME_DEPARTURE, TIME_ARRIVAL, DURATION, COMFORT }

    /** What a platform text stands for. */
    enum class PlatformType { UNKNOWN, PLATFORM, STOP_PLATFORM, PIER, GATE, FLOOR, PARKING_LOT, CHECK_IN, CHECK_OUT, INFO, IGNORE }

    /** Rating of a change between two sections. */
    enum class ChangeRating { NO_INFO, GUARANTEED, REACHABLE, UNLIKELY, IMPOSSIBLE }

    /** How vehicle positions are computed and reported on the live map. */
    enum class ZugPosMode { CALC, CALC_REPORT, CALC_FOR_REPORT, CALC_FOR_REPORT_START, CALC_ONLY, REPORT_ONLY, REPORT_ONLY_WITH_STOPS }

    /** Whether a connection is subscribed for push messages (PARTIAL: some of its sections). */
    enum class SubscriptionState { NO, YES, PARTIAL }

    /** Kinds of hints shown on the map. */
    enum class MapHintType { NOTIFICATION, LOADING_INDICATOR, BACKGROUND_TASK }

    /** Kinds of map flyouts. */
    enum class FlyoutType { LOCATION, JOURNEY, LIST, MAP_PLANNER }

    /** Ticketing libraries a tariff product may need. */
    enum class TicketingLibraryType { EOS }

    /** Connections made of a single individual mode. */
    enum class ConnectionGisType { NONE, WALKONLY, BIKEONLY, CARONLY }

    /** Reservation state of a section. */
    enum class ReservationState { UNKNOWN, NOT_NEEDED, BOOKABLE, FULL, BOOKED }

    /** Error state of a connection. */
    enum class ConnectionErrorType { OK, OK_LATE, WARN, EXPIRED, REMOVED, RECONSTRUCTION_FAILED }

    /** Whether alternatives to a connection were searched and found. */
    enum class Alternatives { NONE, AVAILABLE, SEARCHED }

    /** Online or offline searching. */
    enum class SearchMode { SEARCH, ONLINE_PREFERRED, OFFLINE_ONLY }

    /** Result of refreshing a stored location from the server. */
    enum class RevitalisationState { VALID, UPDATED, BROKEN, FAKE }

    /** Which checksum identifies a connection. */
    enum class ConnectionChecksumType { NORMAL, ANYDAY }

    /** Display style of a message. */
    enum class MessageStyleType { INFO, CRITICAL, ANNOUNCEMENT, UNKNOWN }

    /** HTTP methods of configured web requests. */
    enum class HttpMethod { GET, POST, PUT, DELETE }
}

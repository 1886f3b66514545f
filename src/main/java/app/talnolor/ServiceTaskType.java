/*
 * Names of service tasks, followed by the three levels HIGH, NORMAL and LOW; ordinals follow
 * declaration order.
 */
package app.talnolor;

public enum ServiceTaskType {
    SHUTDOWN,
    RESTART,
    OPT_IN,
    TUTORIAL,
    OPENID_LOGIN,
    PERMISSION_CHECK,
    SERVER_INFO_REQUEST,
    LOCATION_HISTORY_SYNC,
    SMART_REVIEW,
    WHATS_NEW,
    LOCATION_PREFETCH,
    CLIENTUPDATE,
    RSS_SYNC,
    HIGH,
    NORMAL,
    LOW
}

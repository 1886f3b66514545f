package app.talnolor;

/**
 * Options a trip search result reports for its connections (handed on with the result list).
 */
public interface ConnectionOptions {
}

package app.talnolor;

/**
 * A request to load further data of a journey or section, e.g. the data of one of its stops.
 */
public class LoadRequest {
}

package app.talnolor;

/**
 * Gives the text of a journey's departure times (FrequencyTextBuilder); it declares nothing of its own.
 */
public interface FrequencyTextProvider {
}

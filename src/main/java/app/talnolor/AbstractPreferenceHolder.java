/*
 * Abstract base that joins PreferenceBase with the PreferenceSource interface and declares nothing
 * more.
 */
package app.talnolor;

public abstract class AbstractPreferenceHolder extends PreferenceBase implements PreferenceSource
{
}

/*
 * Sets DEVELOPMENT once at class load; it is true only when io.ktor.development equals "true",
 * ignoring case.
 */
package app.talnolor;

public final class KtorDevelopmentFlags {
    public static final boolean DEVELOPMENT;

    static {
        final String value = System.getProperty("io.ktor.development");
        DEVELOPMENT = (value != null) && Boolean.parseBoolean(value);
    }
}

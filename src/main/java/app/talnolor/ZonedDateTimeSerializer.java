/*
 * Provides a shared ISO offset date-time formatter for ZonedDateTime values, taken from
 * DateTimeUtils once when the class loads. The static block also creates a contextual descriptor
 * named "ZonedDateTime".
 */
package app.talnolor;

import de.talnolor.utils.DateTimeUtils;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.descriptors.SerialKind;

public final class ZonedDateTimeSerializer implements DeserializationStrategy<ZonedDateTime> {
    public static final DateTimeFormatter isoFormatter;

    static {
        SerialKind.CONTEXTUAL contextual = SerialKind.CONTEXTUAL.INSTANCE;
        CoroutineUtils.createDescriptor("ZonedDateTime", contextual);
        isoFormatter = DateTimeUtils.INSTANCE.getIsoOffsetDateTimeParser();
    }
}

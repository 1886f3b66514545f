package app.talnolor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Wire name of an HCI enum constant, as the server writes it; read at runtime by the HCI JSON
 * converter (de.talnolor.net.hci.HciJson).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HciEnumValue {
    String value();
}

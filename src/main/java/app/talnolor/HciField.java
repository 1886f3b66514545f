package app.talnolor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field of an HCI model class that belongs to the protocol's JSON; fields without it are
 * neither written nor read by the HCI JSON converter (de.talnolor.net.hci.HciJson).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface HciField {
}

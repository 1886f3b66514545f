package app.talnolor;

import androidx.annotation.Nullable;

import java.util.TimeZone;

/**
 * A container for an optional timestamp and an optional {@link TimeZone}.
 */
public final class TimeContext {

  /**
   * Shared instance with no timestamp and no time zone.
   */
  public static final TimeContext EMPTY = new TimeContext();

  /**
   * Both fields are always null.
   */
  public final @Nullable Long timestamp = null;
  public final @Nullable TimeZone timeZone = null;
}

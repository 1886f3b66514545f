/*
 * A set of independent static helpers plus a list item click handler, with no state shared between
 * them. It provides the service iterator for the Android main coroutine dispatcher factory, a copy
 * of ten product codes, a two-way mapping between channel type names and the codes 1 to 11, names
 * for JSON token codes, string concatenation helpers and a hash combiner. Clicking a list item
 * only records a tracking event.
 */
package app.talnolor;

import android.view.View;

import de.talnolor.tracking.Webbug;
import de.talnolor.ui.view.CustomListView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

public final class ChannelTypeUtil implements CustomListView.OnItemClickListener {
  public static Iterator createServiceIterator() {
    try {
      // Only the Android main dispatcher's factory is offered (kotlinx.coroutines' service list); any failure while building the list is rethrown as
      // ServiceConfigurationError.
      return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
    } catch (Throwable error) {
      throw new ServiceConfigurationError(error.getMessage(), error);
    }
  }

  public static int[] productCodeValues() {
    // The first ten codes are copied into a new array, so a caller can change the result without
    // touching src. If src is shorter than ten, arraycopy throws IndexOutOfBoundsException.
    int[] src = StringBuilderFactory.copyProductCodes(10);
    int length = 10;
    int[] dest = new int[length];
    System.arraycopy(src, 0, dest, 0, length);
    return dest;
  }

  public static int typeFromString(String str) {
    // Matching is exact and case-sensitive: "SMS" gives 6, while "sms" or any unknown name throws
    // IllegalArgumentException, and null throws NullPointerException.
    if (str == null) {
      throw new NullPointerException("Name is null");
    }
    if (str.equals("UNDEF")) {
      return 1;
    }
    if (str.equals("IPHONE")) {
      return 2;
    }
    if (str.equals("ANDROID")) {
      return 3;
    }
    if (str.equals("WINDOWS")) {
      return 4;
    }
    if (str.equals("EMAIL")) {
      return 5;
    }
    if (str.equals("SMS")) {
      return 6;
    }
    if (str.equals("XML")) {
      return 7;
    }
    if (str.equals("JSON")) {
      return 8;
    }
    if (str.equals("VTT")) {
      return 9;
    }
    if (str.equals("FBBOT")) {
      return 10;
    }
    if (str.equals("INCOMP")) {
      return 11;
    }
    throw new IllegalArgumentException("No enum constant de.talnolor.data.PushChannel.Type.".concat(str));
  }

  public static String typeToString(int i) {
    // Reverses typeFromString for codes 1 to 11. Any other code reaches throw null, which throws a
    // NullPointerException.
    switch (i) {
      case 1:
        return "UNDEF";
      case 2:
        return "IPHONE";
      case 3:
        return "ANDROID";
      case 4:
        return "WINDOWS";
      case 5:
        return "EMAIL";
      case 6:
        return "SMS";
      case 7:
        return "XML";
      case 8:
        return "JSON";
      case 9:
        return "VTT";
      case 10:
        return "FBBOT";
      case 11:
        return "INCOMP";
      default:
        throw null;
    }
  }

  public static String jsonTokenName(int i) {
    // An out-of-range code returns the four-letter string "null", not a null reference.
    switch (i) {
      case 1:
        return "BEGIN_ARRAY";
      case 2:
        return "END_ARRAY";
      case 3:
        return "BEGIN_OBJECT";
      case 4:
        return "END_OBJECT";
      case 5:
        return "NAME";
      case 6:
        return "STRING";
      case 7:
        return "NUMBER";
      case 8:
        return "BOOLEAN";
      case 9:
        return "NULL";
      case 10:
        return "END_DOCUMENT";
      default:
        return "null";
    }
  }

  public static String concatString(String str, String other) {
    String result = str + other;
    return result;
  }

  public static String concatInt(String prefix, int value) {
    StringBuilder builder = new StringBuilder();
    builder.append(prefix);
    builder.append(value);
    return builder.toString();
  }

  public static int combineHash(List list, int multiplier, int offset) {
    // Int arithmetic wraps on overflow. For example, an empty list (hash 1) with multiplier 2 and
    // offset 3 gives (1 + 2) * 3 = 9.
    int hash = list.hashCode() + multiplier;
    return hash * offset;
  }

  @Override
  public void onItemClick(int index, View view, CustomListView listView) {
    // Only the tracking event is sent; index, view and listView are ignored.
    Webbug.trackEvent("stationboard-overview-smartfilter-pressed");
  }
}

/*
 * Exposes a character sequence's chars as an IntStream of UTF-16 code units.
 */
package app.talnolor;

import java.util.stream.IntStream;

public final class CharSequenceStreams {

  public static IntStream charsOf(CharSequence cs) {
    return cs.chars();
  }
}

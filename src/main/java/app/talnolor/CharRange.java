/*
 * Holds a start and an end character as a CharPattern; nothing checks their order.
 */
package app.talnolor;

public final class CharRange extends CharPattern {
  public final char end;
  public final char start;

  public CharRange(char startInclusive, char endInclusive) {
    start = startInclusive;
    end = endInclusive;
  }
}

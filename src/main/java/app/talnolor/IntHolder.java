/*
 * Final BaseIntHolder subclass whose constructor only passes on the initial value.
 */
package app.talnolor;

public final class IntHolder extends BaseIntHolder {
   public IntHolder(int value) {
      super(value);
   }
}

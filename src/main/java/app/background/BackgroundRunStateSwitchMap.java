/*
 * Builds a table once, at class load, from each BackgroundRunState ordinal to a case number
 * (CAN_RUN 1, CANNOT_RUN 2, UNKNOWN 3), so switches can branch on fixed numbers.
 */
package app.background;

import ai.calvalia.friend.background.BackgroundRunState;

/**
 * Ordinal lookup table used by switches over {@link BackgroundRunState}.
 */
public abstract class BackgroundRunStateSwitchMap {
  public static final int[] $SwitchMap$ai$calvalia$friend$background$BackgroundRunState;

  static {
    int[] values = new int[BackgroundRunState.values().length];
    // Each entry has its own try, so a constant missing from the runtime enum leaves its slot at 0
    // and the other entries are still filled.
    try {
      values[BackgroundRunState.CAN_RUN.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      values[BackgroundRunState.CANNOT_RUN.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      values[BackgroundRunState.UNKNOWN.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$ai$calvalia$friend$background$BackgroundRunState = values;
  }
}

/*
 * Static state shared by background run detection: a running flag, a last timestamp, listener
 * callbacks, a timer and a beat counter.
 */
package app.background;

import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared state of the background run detection.
 */
public abstract class BackgroundRunDetector {
  public static boolean running;
  public static long lastTime;
  public static final CopyOnWriteArrayList<BackgroundRunListener> callbacks = new CopyOnWriteArrayList<>();
  public static Timer timer;

  public static int beatCount;
}

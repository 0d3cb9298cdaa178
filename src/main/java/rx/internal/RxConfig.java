package rx.internal;

/**
 * Has no members; loading the class only runs the static block.
 */
public abstract class RxConfig
{
  static {
    // Reads the configured buffer size; the result is not kept.
    Math.max(1, Integer.getInteger("rx3.buffer-size", 128).intValue());
  }
}

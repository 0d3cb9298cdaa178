/*
 * Wraps one reactive signal value: null means completion, a NotificationLite error value means an
 * error, and anything else is a next value. Equality and hashing depend only on the wrapped value,
 * and toString() names the kind of signal.
 */
package rx.internal;

import io.reactivex.rxjava3.internal.util.NotificationLite;

import java.util.Objects;

public final class RxNotification
{
  /**
   * Shared completion marker; any instance holding null equals it and hashes to 0.
   */
  public static final RxNotification COMPLETE = new RxNotification(null);
  public final Object value;
  
  public RxNotification(Object value)
  {
    this.value = value;
  }
  
  @Override
  public final boolean equals(Object other)
  {
    if ((other instanceof RxNotification))
    {
      RxNotification notification = (RxNotification) other;
      return Objects.equals(this.value, notification.value);
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    Object current = this.value;
    return current != null ? current.hashCode() : 0;
  }
  
  @Override
  public final String toString()
  {
    Object current = this.value;
    if (current == null) {
      return "OnCompleteNotification";
    }
    if (NotificationLite.isError(current)) {
      return "OnErrorNotification[" + NotificationLite.getError(current) + "]";
    }
    return "OnNextNotification[" + current + "]";
  }
}

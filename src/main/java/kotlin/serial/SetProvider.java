/*
 * Supplies a set of values through a single accessor.
 */
package kotlin.serial;

import java.util.Set;

public abstract interface SetProvider
{
  public abstract Set getSetValues();
}

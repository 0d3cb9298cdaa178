/*
 * List descriptor for an element input whose reported type name is kotlin.collections.ArrayList.
 */
package kotlin.serial;

import input.MessageInput;

public final class KotlinArrayListDescriptor extends ListDescriptor
{
  public KotlinArrayListDescriptor(MessageInput element)
  {
    super(element);
  }
  
  @Override
  public final String getTypeName()
  {
    return "kotlin.collections.ArrayList";
  }
}

/*
 * Extension registry that can also list its child registry types.
 */
package kotlin.serial;

import registry.ExtensionRegistry;

public interface ArrayTypeProvider extends ExtensionRegistry
{
    ExtensionRegistry[] getChildTypes();
}

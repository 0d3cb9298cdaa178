package yh;

import components.InstanceContainer;

/** The container a component factory reads its dependencies from. */
public interface ComponentDependencies extends InstanceContainer {
}

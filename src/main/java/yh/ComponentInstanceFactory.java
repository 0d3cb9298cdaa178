package yh;

/** Builds one component from its dependencies. */
public interface ComponentInstanceFactory {
    Object create(ComponentDependencies dependencies);
}

package app.gc;

/** What a ContextService needs beside the application context. */
public interface ServiceDependency {
}

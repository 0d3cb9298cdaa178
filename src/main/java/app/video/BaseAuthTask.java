package app.video;

/** The base of the login page's background tasks. */
public class BaseAuthTask {
}

package app.webview;

/** The web view page that a WebViewCallbacks event comes from. */
public interface PageHost {
}

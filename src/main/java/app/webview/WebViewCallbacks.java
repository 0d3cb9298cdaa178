/*
 * Host-side callbacks for a web view engine. They cover URL and window-opening decisions, page
 * paint and load milestones, scrolling, zoom and fling gestures, list box and keyboard UI, upload
 * progress, response and ad-filter reporting, crash reports and generic miscellaneous calls.
 * Methods returning boolean hand a decision back to the engine; the rest are notifications.
 */
package app.webview;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.k_2;
import com.tencent.smtt.export.external.interfaces.p_2;
import com.tencent.smtt.export.external.interfaces.q_2;

import java.util.HashMap;
import java.util.List;

public interface WebViewCallbacks {
  /**
   * Answers a script's request to open a window, given the current page URL and the target URL.
   */
  boolean allowJavaScriptOpenWindowAutomatically(String pageUrl, String targetUrl);

  void didFirstVisuallyNonEmptyPaint();

  void documentAvailableInMainFrame();

  int getHostByName(String host, List addresses);

  void handlePluginTag(
      String pluginType, String pluginSrc, boolean force, String pluginData);

  void hideAddressBar();

  boolean notifyAutoAudioPlay(String string, k_2 listener);

  /**
   * Receives the page URL and the blocked URIs, plus a ValueCallback and a flag for staying on the
   * same page.
   */
  boolean notifyJavaScriptOpenWindowsBlocked(
      String pageUrl,
      String[] uris,
      ValueCallback appOpenAT,
      boolean remainOnSamePage);

  void onCreateInputConnectionSetEditInfo(EditorInfo editorInfo);

  void onDoubleTapStart();

  void onFakeLoginRecognised(Bundle info);

  void onFlingScrollBegin(int farthest, int unused1, int unused2);

  void onFlingScrollEnd();

  void onHideListBox();

  void onHistoryItemChanged();

  /**
   * This and preShouldOverrideUrlLoading both take the PageHost the event belongs to, along with
   * the typed text or the URL.
   */
  void onInputBoxTextChanged(PageHost host, String text);

  void onMetricsSavedCountReceived(
      String url, boolean savedData, long savedCount, String unused, int adFilterCount);

  /**
   * The two onMiscCallBack overloads share a method name and Bundle; the second adds four untyped
   * Object parameters. Both return an Object to the caller.
   */
  Object onMiscCallBack(String methodName, Bundle args);

  Object onMiscCallBack(
      String methodName,
      Bundle args,
      Object param1,
      Object param2,
      Object param3,
      Object param4);

  void onMissingPluginClicked(
      String pluginType,
      String pluginSrc,
      String pluginUrl,
      int pluginMode);

  void onNativeCrashReport(int crashType, String crashReportInfo);

  void onPinchToZoomStart();

  void onPreReadFinished();

  void onPrefetchResourceHit(boolean hasNetwork);

  void onPreloadCallback(int callbackType, String url);

  void onPromptScaleSaved();

  void onReceivedSslErrorCancel();

  void onReportAdFilterInfo(int adFilterEnableType, int adFilterCount, String url, boolean savedResource);

  void onReportHtmlInfo(int imgCount, String imgHost);

  void onReportMemoryCachedResponse(String url, int httpStatusCode, HashMap headers);

  void onReportResponseHeaders(String url, int httpStatusCode, HashMap headers);

  void onResponseReceived(p_2 request, q_2 response, int webViewType);

  void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);

  void onSetButtonStatus(boolean canGoBack, boolean canGoForward);

  /**
   * Items and the two flag arrays are parallel, one entry per row. The single-select form passes
   * one selectedIndex, while onShowMutilListBox passes an array of selected values.
   */
  void onShowListBox(String[] items, int[] enabledFlags, int[] selectionFlags, int selectedIndex);

  boolean onShowLongClickPopupMenu();

  void onShowMutilListBox(String[] items, int[] enabledFlags, int[] selectionFlags, int[] selectedValues);

  void onSlidingTitleOffScreen(int scrollX, int scrollY);

  void onSoftKeyBoardHide(int keyboardHeight);

  void onSoftKeyBoardShow();

  void onTransitionToCommitted();

  /**
   * Progress reports the total content length and the bytes sent so far; onUploadProgressStart
   * supplies only the length.
   */
  void onUploadProgressChange(int contentLength, int bytesSent, String contentType);

  void onUploadProgressStart(int contentLength);

  void onUrlChange(String oldUrl, String newUrl);

  boolean preShouldOverrideUrlLoading(PageHost host, String url);

  void showTranslateBubble(int sourceLanguageIndex, String sourceLanguage, String targetLanguage, int confidence);
}

/*
 * Back-press callback, created enabled, whose kind decides what the target does. Kind 0 hands this
 * callback to a ValueListener. Kind 1 closes an update dialog activity. Any other kind asks a
 * Youzan store browser to go back one page.
 */
package androidx.activity;

import ai.calvalia.friend.youzan.webview.YouzanStoreActivity;

import android.util.Log;

import callback.ValueListener;

import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.view.UpdateDialogActivity;
import com.youzan.androidsdkx5.YouzanBrowser;

public final class f0_2 extends z_2 {
    public final int a;
    public final Object b;

    public f0_2(Object target, int kind) {
        super(true);
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.a) {
            case 0:
                ((ValueListener)this.b).invoke(this);
                return;
            case 1: {
                UpdateDialogActivity updateDialogActivity = (UpdateDialogActivity)this.b;
                DownloadManager downloadManager = updateDialogActivity.f;
                // A missing download manager lets the dialog finish; when p is true the press is
                // consumed and the dialog stays open.
                if (downloadManager == null || !downloadManager.p) {
                    updateDialogActivity.finish();
                }
                return;
            }
            default: {
                Log.d("YouzanStoreActivity", "systemBackCallback.handleOnBackPressed");
                YouzanStoreActivity youzanStoreActivity = (YouzanStoreActivity)this.b;
                YouzanBrowser youzanBrowser = youzanStoreActivity.youzanBrowser;
                // When there is no browser or it has no page to go back to, this callback is
                // disabled for one re-dispatch, so the press reaches the next enabled handler
                // instead of coming back here; it is then re-enabled.
                if (youzanBrowser == null || !youzanBrowser.pageGoBack()) {
                    this.setEnabled(false);
                    youzanStoreActivity.getOnBackPressedDispatcher().onBackPressed();
                    this.setEnabled(true);
                }
            }
        }
    }
}

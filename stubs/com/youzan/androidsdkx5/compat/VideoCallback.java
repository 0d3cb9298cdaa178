// Stand-in for the Youzan SDK's VideoCallback (com.youzan.androidsdkx5.compat), which no registry
// serves: told true when a page's video goes fullscreen and false when it leaves.
package com.youzan.androidsdkx5.compat;

public interface VideoCallback {
    void onVideoCallback(Boolean fullscreen);
}

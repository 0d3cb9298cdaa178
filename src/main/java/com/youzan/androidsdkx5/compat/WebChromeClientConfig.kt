/*
 * Holds the fullscreen-video switch and the listener told of show and hide.
 */
package com.youzan.androidsdkx5.compat

class WebChromeClientConfig (
    var compatVideo: Boolean = false,
    var videoCallback: VideoCallback?
)

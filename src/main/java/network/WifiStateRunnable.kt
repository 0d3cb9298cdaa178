package network

import wifi.WifiConnectManager

/** A Wi-Fi state task of the WifiConnectManager, by kind. */
class WifiStateRunnable(@JvmField val manager: WifiConnectManager, @JvmField val kind: Int)

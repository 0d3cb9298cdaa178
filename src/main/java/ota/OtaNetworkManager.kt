package ota

/** The OTA network manager is the merged holder.TaggedHolder (primary its listener, secondary its handler, index the retry count). */
typealias OtaNetworkManager = holder.TaggedHolder

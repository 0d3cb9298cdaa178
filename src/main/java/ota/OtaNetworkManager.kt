package ota

/**
 * The OTA network manager (primary its listener, secondary its handler, index the retry count): WizManager's
 * otaCore, the merged holder.TaggedHolder's manager role.
 */
typealias OtaNetworkManager = holder.TaggedHolder

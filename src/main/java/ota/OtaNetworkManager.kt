package ota

/**
 * The OTA network manager (primary its listener, secondary its handler, index the retry count): WizManager's
 * otaCore, app.holder.TaggedHolder, the build's copy of the merged holder.TaggedHolder's manager role.
 */
typealias OtaNetworkManager = app.holder.TaggedHolder

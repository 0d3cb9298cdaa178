package ota

/** The OTA version query that a retry resends: the same class as VersionCheckInfo. */
typealias OtaQueryRequest = VersionCheckInfo

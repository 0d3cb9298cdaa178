package holder

/** The OTA version query that queryOtaVersion sends: ota.VersionCheckInfo. */
typealias OtaRequest = ota.VersionCheckInfo

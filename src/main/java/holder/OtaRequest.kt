package holder

/** The OTA version query's request is the plugin's VersionCheckInfo. */
typealias OtaRequest = ota.VersionCheckInfo

/** A GPS track head's longitude or latitude (kind 11's slots). */
typealias Coordinate = app.gpstrack.GpsItemHeadBean

package deviceinfo

import app.ui.elevation.ElevationOverlayProvider

/** The state of a MaterialShape: its fill colour, its overlay provider and the summed elevation of its parents. */
class MaterialShapeState(@JvmField var elevationOverlayProvider: ElevationOverlayProvider?, @JvmField var fillColor: Int) {
    @JvmField
    var parentElevation = 0f
}

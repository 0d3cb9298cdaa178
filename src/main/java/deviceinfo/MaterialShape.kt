package deviceinfo

/** A Material surface: its colour gets the elevation overlay of its parents' elevation. */
class MaterialShape(@JvmField val state: MaterialShapeState) {
    /** The fill colour with the overlay of the current parent elevation. */
    var color: Int = state.fillColor
        private set

    fun onElevationChanged() {
        color = state.elevationOverlayProvider?.compositeOverlayIfNeeded(state.parentElevation, state.fillColor) ?: state.fillColor
    }
}

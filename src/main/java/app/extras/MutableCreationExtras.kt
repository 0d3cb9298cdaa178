package app.extras

/**
 * [CreationExtras] that start as a copy of the given initial extras (empty by default).
 */
public class MutableCreationExtras(initialExtras: CreationExtras = EmptyCreationExtras) : CreationExtras() {
    init {
        // Entries are copied once, so later changes to initialExtras do not show here.
        this.extras.putAll(initialExtras.extras)
    }
}

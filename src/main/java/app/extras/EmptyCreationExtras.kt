package app.extras

/** The [CreationExtras] with no entries, the default start of [MutableCreationExtras]. */
public object EmptyCreationExtras : CreationExtras()

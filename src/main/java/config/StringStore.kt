package config

/** A store of string values by key. */
interface StringStore {
    fun getString(key: String, defaultValue: String?): String?
}

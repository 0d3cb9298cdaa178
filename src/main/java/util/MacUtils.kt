package util

import java.util.regex.Pattern

/** Bluetooth MAC addresses, upper-case: six hex pairs joined by colons. */
object MacUtils {
    @JvmField
    val MAC_PATTERN: Pattern = Pattern.compile("^([0-9A-F]{2}:){5}[0-9A-F]{2}$")
}

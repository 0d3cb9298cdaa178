/*
 * Carries one APK check outcome: a pass flag, a reason code, and the archive's package name and
 * version code, which are null when they were not read.
 */
package appupdate

data class ArchiveCheckResult(
    val ok: Boolean,
    val reason: String,
    val archivePackageName: String?,
    val archiveVersionCode: Long?,
) {
    override fun toString(): String =
        "Result(ok=$ok, reason=$reason, archivePackageName=$archivePackageName, archiveVersionCode=$archiveVersionCode)"
}

/*
 * Validates a downloaded update APK against the running app. checkApk runs a fixed sequence of
 * checks and returns the first failure as an ArchiveCheckResult with a reason code. The checks
 * are: the file is present and non-empty, the archive parses, its package name equals the app's,
 * its version code equals the expected one, the installed app has readable signing certificates,
 * and the archive shares at least one certificate SHA-256 with them. Fingerprints come from
 * certificateSha256, and only the certificate mismatch is logged, through the replaceable logger.
 */
package appupdate

import android.content.Context
import android.content.pm.Signature
import logging.DefaultLogger
import java.io.ByteArrayInputStream
import java.io.File
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

object ApkLegalityChecker {

    /**
     * Public and mutable so callers can swap in another Logger; it defaults to DefaultLogger.
     */
    @JvmField
    var logger: Logger = DefaultLogger()

    /**
     * Returns ok=true with reason "ok" only when every check passes. archivePackageName and
     * archiveVersionCode are filled for every failure after the archive has parsed.
     */
    fun checkApk(context: Context, apkFile: File, expectedVersionCode: Long): ArchiveCheckResult {
        if (!apkFile.exists() || apkFile.length() <= 0L) {
            return ArchiveCheckResult(
                ok = false,
                reason = "apk_missing_or_empty",
                archivePackageName = null,
                archiveVersionCode = null,
            )
        }

        val pm = context.packageManager
        // GET_SIGNATURES | GET_SIGNING_CERTIFICATES
        val archiveFlags = android.content.pm.PackageManager.GET_SIGNATURES or
            android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES

        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // ends the check here.
        val archiveInfo = pm.getPackageArchiveInfo(apkFile.absolutePath, archiveFlags)
            ?: return ArchiveCheckResult(
                ok = false,
                reason = "archive_parse_failed",
                archivePackageName = null,
                archiveVersionCode = null,
            )

        val archiveApp = archiveInfo.applicationInfo
        if (archiveApp != null) {
            archiveApp.sourceDir = apkFile.absolutePath
            archiveApp.publicSourceDir = apkFile.absolutePath
        }

        val pkgNameFromApk = archiveInfo.packageName
        if (pkgNameFromApk != context.packageName) {
            // longVersionCode exists from API 28 on; older releases fall back to the int
            // versionCode widened to Long.
            val vc = if (android.os.Build.VERSION.SDK_INT >= 28) archiveInfo.longVersionCode else archiveInfo.versionCode.toLong()
            return ArchiveCheckResult(
                ok = false,
                reason = "package_name_mismatch",
                archivePackageName = pkgNameFromApk,
                archiveVersionCode = vc,
            )
        }

        val apkVersionCode = if (android.os.Build.VERSION.SDK_INT >= 28) archiveInfo.longVersionCode else archiveInfo.versionCode.toLong()
        // Requires an exact match, so an archive newer than expected fails just as an older one
        // does.
        if (apkVersionCode != expectedVersionCode) {
            return ArchiveCheckResult(
                ok = false,
                reason = "version_code_mismatch",
                archivePackageName = pkgNameFromApk,
                archiveVersionCode = apkVersionCode,
            )
        }

        val installedInfo = pm.getPackageInfo(context.packageName, archiveFlags)
        val installedCertSha256s = if (android.os.Build.VERSION.SDK_INT >= 28) {
            val signingInfo = installedInfo.signingInfo
            if (signingInfo == null) {
                emptySet()
            } else {
                // Current signers plus the rotation history
                val signers = ArrayList<Signature>().apply {
                    addAll(signingInfo.apkContentsSigners?.toList() ?: emptyList())
                    addAll(signingInfo.signingCertificateHistory?.toList() ?: emptyList())
                }
                // Unparseable certificates are dropped, and the set merges duplicates between the
                // current signers and the history.
                signers.mapNotNull { sig -> certificateSha256(sig) }.toSet()
            }
        } else {
            installedInfo.signatures?.mapNotNull { sig -> certificateSha256(sig) }?.toSet() ?: emptySet()
        }

        // With no installed fingerprint nothing could match, so the check stops here with its own
        // reason.
        if (installedCertSha256s.isEmpty()) {
            return ArchiveCheckResult(
                ok = false,
                reason = "installed_cert_missing",
                archivePackageName = pkgNameFromApk,
                archiveVersionCode = apkVersionCode,
            )
        }

        val apkCertSha256s = if (android.os.Build.VERSION.SDK_INT >= 28) {
            val signingInfo = archiveInfo.signingInfo
            if (signingInfo == null) {
                emptySet()
            } else {
                // Only the archive's current signers are compared, while the installed side
                // includes the rotation history, so an archive signed with a key from that history
                // still passes.
                signingInfo.apkContentsSigners?.mapNotNull { sig -> certificateSha256(sig) }?.toSet() ?: emptySet()
            }
        } else {
            archiveInfo.signatures?.mapNotNull { sig -> certificateSha256(sig) }?.toSet() ?: emptySet()
        }

        // The archive is accepted only if it shares a signing certificate with the installed app
        val intersects = apkCertSha256s.isNotEmpty() && apkCertSha256s.any { it in installedCertSha256s }
        if (!intersects) {
            // Both fingerprint lists are logged, joined with ", ", and this is the only failure
            // that logs.
            logger.e(
                "AppUpdate.ApkLegality",
                "cert_fingerprint_mismatch, installed: [${installedCertSha256s.joinToString(", ")}], archive: [${apkCertSha256s.joinToString(", ")}]",
            )
            return ArchiveCheckResult(
                ok = false,
                reason = "cert_fingerprint_mismatch",
                archivePackageName = pkgNameFromApk,
                archiveVersionCode = apkVersionCode,
            )
        }

        return ArchiveCheckResult(
            ok = true,
            reason = "ok",
            archivePackageName = pkgNameFromApk,
            archiveVersionCode = apkVersionCode,
        )
    }

    /**
     * Writes at debug level under the download service tag, through the same replaceable logger.
     */
    fun logDownloadMessage(message: String) {
        logger.d("AppUpdate.DownloadService", message)
    }

    // Lowercase hex SHA-256 of the encoded X.509 certificate, or null if it cannot be parsed
    fun certificateSha256(signature: Signature): String? {
        return runCatching {
            val cf = CertificateFactory.getInstance("X.509")
            val cert = cf.generateCertificate(ByteArrayInputStream(signature.toByteArray())) as X509Certificate
            val digest = MessageDigest.getInstance("SHA-256").digest(cert.encoded)
            // Each byte becomes two hex digits, high nibble first: byte 0xA5 gives v 165, then
            // hex[10] 'a' and hex[5] '5'. Any parse or digest failure is caught by runCatching and
            // yields null.
            buildString(digest.size * 2) {
                val hex = "0123456789abcdef".toCharArray()
                for (b in digest) {
                    val v = b.toInt() and 0xFF
                    append(hex[v ushr 4])
                    append(hex[v and 0x0F])
                }
            }
        }.getOrNull()
    }
}

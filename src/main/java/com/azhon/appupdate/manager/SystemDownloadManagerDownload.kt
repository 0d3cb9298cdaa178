/*
 * Downloads an APK through Android's DownloadManager and reports each stage as an UpdateEvent on a
 * flow collector. downloadFlow first validates the MMKV store kept by the manager, then either
 * keeps a stored download id or enqueues a new task, and then polls that task until it succeeds,
 * fails or the manager is cancelled. The store is shared state across calls: it holds the current
 * download id under DOWNLOAD_ID and the single-retry flag under CANNOT_RESUME_RETRY_KEY, so a
 * later call can resume watching the same task. downloadFailureFlow simply turns a given error
 * into one Failed event.
 */
package com.azhon.appupdate.manager

import android.app.DownloadManager
import appupdate.UpdateLog
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import java.io.File
import zb.UpdateEvent

// region Core download flow (android.app.DownloadManager)

private const val DOWNLOAD_ID = "download_id"

// Set once a task failed with ERROR_CANNOT_RESUME has been recreated, so it is recreated at most once
private const val CANNOT_RESUME_RETRY_KEY = "cannot_resume_retried"

internal suspend fun FlowCollector<UpdateEvent>.downloadFlow(
        manager: SystemDownloadManager,
        apkUrl: String,
        targetFile: File,
) {
    emit(UpdateEvent.Preparing)

    val repo = manager.store

    // A lookup that yields the Long.MIN_VALUE default is treated as missing metadata, and the
    // whole store is wiped so no stale download id survives into the checks below.
    val expectedVersionCode =
            (repo.kv as MMKV).d(Long.MIN_VALUE, "expected_version_code")
    if (expectedVersionCode == Long.MIN_VALUE) {
        UpdateLog.e("AppUpdate.SystemDownloadManager", "meta missing, clearing store")
        (repo.kv as MMKV).clearAll()
    }

    // Keep a stored task that is pending, running, paused or successful; otherwise start a fresh one
    var downloadId = (repo.kv as MMKV).d(-1L, DOWNLOAD_ID)
    // Only positive ids are looked up; the -1 default or any other non-positive value goes
    // straight to the last branch and enqueues a fresh task.
    if (downloadId > 0) {
        val existing = manager.query(downloadId)
        if (existing != null) {
            val status = existing.status
            if (status != DownloadManager.STATUS_PENDING && status != DownloadManager.STATUS_RUNNING &&
                    status != DownloadManager.STATUS_PAUSED && status != DownloadManager.STATUS_SUCCESSFUL) {
                // Both branches remove the old task and enqueue a new one; the FAILED branch also
                // writes false under the retry key, so the new task gets its own one
                // ERROR_CANNOT_RESUME recreate in the loop below.
                if (status != DownloadManager.STATUS_FAILED) {
                    manager.remove(targetFile, downloadId)
                    downloadId = manager.enqueue(targetFile, apkUrl)
                    (repo.kv as MMKV).g(downloadId, DOWNLOAD_ID)
                } else {
                    manager.remove(targetFile, downloadId)
                    (repo.kv as MMKV).i(CANNOT_RESUME_RETRY_KEY, false)
                    downloadId = manager.enqueue(targetFile, apkUrl)
                    (repo.kv as MMKV).g(downloadId, DOWNLOAD_ID)
                }
            }
        } else {
            // The stored id is no longer known to DownloadManager
            UpdateLog.e("AppUpdate.SystemDownloadManager", "existingId=$downloadId query=null, clearing")
            // The store is cleared before a new task is enqueued and its id written, so nothing
            // from the lost task remains.
            repo.clear()
            (repo.kv as MMKV).i(CANNOT_RESUME_RETRY_KEY, false)
            downloadId = manager.enqueue(targetFile, apkUrl)
            (repo.kv as MMKV).g(downloadId, DOWNLOAD_ID)
        }
    } else {
        (repo.kv as MMKV).i(CANNOT_RESUME_RETRY_KEY, false)
        downloadId = manager.enqueue(targetFile, apkUrl)
        (repo.kv as MMKV).g(downloadId, DOWNLOAD_ID)
    }

    var lastStatus: Int? = null
    // Poll the task every 400 ms until it finishes, fails or the manager is cancelled
    while (!manager.cancelled) {
        val snap = manager.query(downloadId)
        // A task that vanishes mid-poll clears the store, so the next call enqueues afresh instead
        // of querying the dead id again.
        if (snap == null) {
            manager.store.clear()

            emit(
                    UpdateEvent.Failed(
                            IllegalStateException("DownloadManager query returned null")
                    )
            )
            return
        }

        if (lastStatus == null || lastStatus != snap.status) {
            lastStatus = snap.status
        }

        // A status outside these cases emits nothing and ends nothing; the loop just waits and
        // polls again.
        when (snap.status) {
            DownloadManager.STATUS_RUNNING,
            DownloadManager.STATUS_PAUSED,
            DownloadManager.STATUS_PENDING -> {
                // Byte counts are clamped to Int; unknown (negative) sizes become -1
                val downloaded = snap.bytesDownloaded
                // Example: a total of 3,000,000,000 bytes becomes Int.MAX_VALUE (2147483647), and
                // an unknown size of -1 stays -1.
                val total = snap.totalBytes
                emit(
                        UpdateEvent.Downloading(
                            downloaded = if (downloaded < 0L) -1 else if (downloaded > Int.MAX_VALUE.toLong()) Int.MAX_VALUE else downloaded.toInt(),
                            total = if (total < 0L) -1 else if (total > Int.MAX_VALUE.toLong()) Int.MAX_VALUE else total.toInt()
                        )
                )
            }

            DownloadManager.STATUS_SUCCESSFUL -> {
                // The store is not cleared here, so a later call finds the same id as
                // STATUS_SUCCESSFUL and keeps it instead of downloading again.
                emit(UpdateEvent.Finished(targetFile))
                return
            }

            DownloadManager.STATUS_FAILED -> {
                UpdateLog.e("AppUpdate.SystemDownloadManager", "status=FAILED reason=${snap.reason}")

                if (snap.reason == DownloadManager.ERROR_CANNOT_RESUME) {
                    // Recreate the task exactly once
                    if (!(manager.store.kv as MMKV).b(CANNOT_RESUME_RETRY_KEY)) {
                        UpdateLog.e(
                                "AppUpdate.SystemDownloadManager",
                                "ERROR_CANNOT_RESUME, will retry once by recreating task."
                        )
                        (manager.store.kv as MMKV).i(
                                CANNOT_RESUME_RETRY_KEY,
                                true
                        )

                        manager.remove(targetFile, downloadId)

                        // The new id is written to the store before polling resumes, so a call
                        // after a process restart watches the recreated task; the continue that
                        // follows skips the delay.
                        downloadId = manager.enqueue(targetFile, apkUrl)
                        (manager.store.kv as MMKV).g(downloadId, DOWNLOAD_ID)

                        emit(UpdateEvent.Preparing)
                        // continue polling the new id
                        continue
                    }

                    // Reached only when the retry flag is already set, that is, after a second
                    // ERROR_CANNOT_RESUME.
                    emit(
                            UpdateEvent.Failed(
                                    IllegalStateException(
                                            "ERROR_CANNOT_RESUME (already retried once)"
                                    )
                            )
                    )
                    return
                }

                emit(
                        UpdateEvent.Failed(
                                IllegalStateException(
                                        "Download failed, reason=${snap.reason}"
                                )
                        )
                )
                return
            }
        }

        // Cancellation is checked only at the top of the loop, so a cancelled download ends within
        // one interval and emits no event.
        delay(400L)
    }
    return
}

internal suspend fun FlowCollector<UpdateEvent>.downloadFailureFlow(error: Throwable) {
    emit(UpdateEvent.Failed(error))
}

// endregion

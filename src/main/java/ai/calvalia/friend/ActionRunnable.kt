package ai.calvalia.friend

import android.app.job.JobParameters
import app.dispatch2.DispatchRunnable
import org.altbeacon.beacon.service.ScanJob

/**
 * A delayed action on another runnable's state. Kind 6: the beacon scan job's run time is over
 * ([app.dispatch2.DispatchRunnable] kind 4 posts it with itself): scanning stops, the scan state is
 * saved and the job finishes.
 */
class ActionRunnable(private val target: Any?, private val kind: Int) : Runnable {
  override fun run() {
    if (kind == 6) {
      val runnable = target as DispatchRunnable
      val job = runnable.module as ScanJob
      ap.b_2.d("ScanJob", "Scan job runtime expired: $job")
      job.e()
      job.a.d()
      job.jobFinished(runnable.`object` as JobParameters, false)
    }
  }
}

/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): what sends a report. It answers with the
 * app's report future (ReportUploader returns tasks.ReportFuture); the stand-in names no app class, so a green cut
 * never has to move it. */
package com.aliyun.emas.apm.report;

public interface Reporter {
    Object report(ReportData data);
}

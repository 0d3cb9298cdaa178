/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): what sends a report. */
package com.aliyun.emas.apm.report;

import tasks.ReportFuture;

public interface Reporter {
    ReportFuture report(ReportData data);
}

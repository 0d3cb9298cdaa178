/*
 * Stand-in for the RPC interface of Alipay's security SDK (a vendor SDK, not served): reports
 * device data to the vendor's server, which can't be had here.
 */
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public interface DataReportService {
    DataReportResult reportData(DataReportRequest request);
}

/* Stand-in for the request bean of Alipay's security SDK data report (vendor SDK, not served). */
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportRequest {
}

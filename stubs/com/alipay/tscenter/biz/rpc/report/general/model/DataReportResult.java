/* Stand-in for the result bean of Alipay's security SDK data report (vendor SDK, not served). */
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
}

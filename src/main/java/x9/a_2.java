package x9;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/** The security SDK's data report call: c is the RPC service, e_3 the last outcome. */
public class a_2 {
    public static DataReportResult e_3;
    public final Object c;

    public a_2(Object service) {
        this.c = service;
    }
}

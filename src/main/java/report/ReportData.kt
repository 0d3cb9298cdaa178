package report

import toast.ToastPresenter
import value.StringValue

/** One report record: its kind ("NP", "EX"), time, user and sequence number. */
class ReportData private constructor(
    @JvmField val type: String,
    @JvmField val time: Long,
    @JvmField val userId: StringValue,
    @JvmField val sequence: Short,
    @JvmField val presenter: ToastPresenter,
) {
    companion object {
        @JvmStatic
        fun create(type: String, time: Long, userId: StringValue, sequence: Short, presenter: ToastPresenter) =
            ReportData(type, time, userId, sequence, presenter)
    }
}

package appupdate

import tasks.Task
import updates.Update

/** Hears each update of a task's event (app.parcel.ServiceBridge listens and ignores them). */
interface TransferHost {
    fun onEventUpdate(task: Task?, update: Update?)
}

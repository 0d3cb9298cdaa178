package updates

/** One update of a task's event, as appupdate.TransferHost hears it. */
interface Update

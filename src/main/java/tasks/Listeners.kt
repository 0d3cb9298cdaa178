package tasks

/** The task listeners under the names of the tasks package: the same types as app.task's. */
typealias SuccessListener = app.task.SuccessListener
typealias FailureListener = app.task.FailureListener

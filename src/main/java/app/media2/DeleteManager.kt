package app.media2

/** photo_manager's pending deletes (Android 11 delete requests) that a DeleteRequest belongs to. */
class DeleteManager

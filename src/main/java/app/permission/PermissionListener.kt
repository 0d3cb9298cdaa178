package app.permission

/** The answer to a permission request. */
interface PermissionListener {
    fun onGranted(permissions: List<String>)

    fun onDenied(denied: List<String>, granted: List<String>)
}

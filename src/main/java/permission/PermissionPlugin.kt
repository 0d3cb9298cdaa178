package permission

/** The permission side of the media plugin: permissionsHolder.b the application, .c the delegate of this Android version (an f0_2). */
class PermissionPlugin(@JvmField val permissionsHolder: Holder) {
    class Holder(@JvmField var b: Any?, @JvmField var c: Any?)
}

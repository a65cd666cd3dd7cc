package app.chromecast.viewmodel

import app.permission.PermissionFragment

/**
 * The storage-permission dialog's button: kind 1 asks for the permissions again.
 */
class PermissionRequestAction(
    val kind: Int,
    val fragment: PermissionFragment,
    val permissions: Array<String>,
) : () -> Any? {
    override fun invoke(): Any? {
        fragment.requestPermissions(permissions)
        return Unit
    }
}

package app.permission

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * This class is used to handle the storage permission request.
 * @property storagePermissionCallback This is the callback to be invoked when the storage permission is granted or denied.
 * @property permissionRequests The permissions passed to the last request.
 * @property TAG This is the tag for the class.
 * @property permissionLauncher This is the launcher for the permission request.
 */
open class PermissionFragment : Fragment() {

    /**
     * Must be assigned before a permission result arrives, or the lateinit access throws.
     */
    lateinit var storagePermissionCallback: (Boolean) -> Unit
    lateinit var permissionRequests: Array<String>

    val TAG: String = "BaseFragment"

    /**
     * The launcher is registered during construction. Kind 0 routes its result map to the
     * storage-permission branch of CallbackAdapter.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), CallbackAdapter(this, 0)::onActivityResult)

    fun requestPermissions(permissions: Array<String>) {
        // Stored before launching because the result handler reads this array to decide which
        // dialog to show.
        permissionRequests = permissions
        permissionLauncher.launch(permissions)
    }
}

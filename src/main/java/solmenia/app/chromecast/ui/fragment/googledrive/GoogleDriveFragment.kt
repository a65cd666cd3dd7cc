package solmenia.app.chromecast.ui.fragment.googledrive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import app.adapters.MediaItemAdapter
import app.binding.FragmentGoogleDriveBinding
import app.chromecast.cloud.DriveAuthViewModel
import app.chromecast.viewmodel.ViewClickListener
import app.chromecast.viewmodel.ViewModelInitializer
import app.drive.DriveItemHandler
import app.runner.ActionRunnable

import com.google.android.gms.common.SignInButton
import com.kaopiz.kprogresshud.KProgressHUD

import handlers.FragmentMenuProvider
import handlers.GoogleDriveResultCallback
import handlers.GoogleDriveStateHandler

import host.ActivityHost

import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication

/**
 * Shows Drive items one folder at a time. The view model keeps the open path as two parallel
 * stacks, folderIds and folderNames, which must always be pushed and popped together.
 */
class GoogleDriveFragment : Fragment() {

    lateinit var binding: FragmentGoogleDriveBinding
    var listener: ActivityHost? = null
    val viewModel: DriveAuthViewModel by lazy {
        ViewModelInitializer(this, 10).invoke() as DriveAuthViewModel
    }
    lateinit var googleDriveAdapter: MediaItemAdapter
    lateinit var progressHUD: KProgressHUD
    /**
     * Both launchers are registered during construction because the Activity Result API requires
     * registration before the fragment reaches STARTED. The second argument tells the shared
     * callback type whether the result came from the Drive permission prompt (0) or sign-in (1).
     */
    val signInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GoogleDriveResultCallback(this, 1)
    )
    val permissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        GoogleDriveResultCallback(this, 0)
    )

    /**
     * Returns true when a parent folder exists and back was handled. Returns false at the root
     * (one id or fewer) so the caller can handle back itself. Example: ids [root, A, B] become
     * [root, A], and A is loaded.
     */
    fun navigateUp(): Boolean {
        val folderIds = viewModel.folderIds
        if (folderIds.size > 1) {
            // Leave the current folder and load its parent
            viewModel.files.value = ArrayList()
            viewModel.emptyFlag.value = false
            folderIds.removeAt(folderIds.size - 1)
            val folderNames = viewModel.folderNames
            folderNames.removeAt(folderNames.size - 1)
            viewModel.loadFiles(folderIds.last())
            // Runs after folderNames is popped so the title names the parent.
            ActionRunnable(this, 5).run()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGoogleDriveBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fab.setSize(SignInButton.SIZE_WIDE)

        progressHUD = KProgressHUD.create(requireContext()).apply {
            setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            val message = getString(R.string.please_wait)
            setLabel(message)
            setMaxProgress(100)
            // The user may dismiss the dialog; the download goes on.
            setCancellable(true)
        }

        // The adapter is only created when a context is attached. Without one, googleDriveAdapter
        // stays unset and any later read throws UninitializedPropertyAccessException.
        context?.let { ctx ->
            // A tapped row opens its folder or casts its file.
            val itemTap = GoogleDriveStateHandler(this, 5)
            googleDriveAdapter = MediaItemAdapter(DriveItemHandler { _, pos -> itemTap(pos) })
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = googleDriveAdapter
            }
        }

        binding.fab.setOnClickListener(ViewClickListener(this, 1))

        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and not doubled when it is recreated.
        // The file list, the title (when an earlier session is found), the menu (signed-in
        // state), the progress dialog (while a file downloads) and the download progress.
        viewModel.files.observe(viewLifecycleOwner, GoogleDriveStateHandler(this, 0))
        viewModel.permissionFlag.observe(viewLifecycleOwner, GoogleDriveStateHandler(this, 1))
        viewModel.signedIn.observe(viewLifecycleOwner, GoogleDriveStateHandler(this, 2))
        viewModel.downloading.observe(viewLifecycleOwner, GoogleDriveStateHandler(this, 3))
        viewModel.progress.observe(viewLifecycleOwner, GoogleDriveStateHandler(this, 4))

        viewModel.startSignIn(requireActivity(), signInLauncher, permissionLauncher)

        // Log that the screen was opened
        val eventName = "zz_open_google_drive_fragment"
        // Firebase Analytics rejects event names longer than 40 characters. This name is 29.
        CastApplication.instance.firebaseAnalytics.logEvent(eventName, Bundle())
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement ActivityHost leave listener null, and title updates are
        // skipped.
        if (context is ActivityHost) listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu shows Sign out only for a signed-in user.
        requireActivity().addMenuProvider(FragmentMenuProvider(this, 0), viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}

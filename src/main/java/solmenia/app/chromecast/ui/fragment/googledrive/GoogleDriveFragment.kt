package solmenia.app.chromecast.ui.fragments.googledrive

import a6.FragmentHost

import ac.StringUtils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import chromecast.tv.streaming.screen.share.R

import e7.LoadingDialog

import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.DialogHelper

import m6.DriveActivityResultCallback
import m6.DriveAdapterCallback
import m6.DriveErrorObserver
import m6.DriveFolderObserver
import m6.DriveItemsObserver
import m6.DriveSignOutCallback
import m6.DriveStateObserver
import m6.DriveUserObserver

import r5.CancelListener

import u5.ClickListener
import u5.GoogleDriveAdapter

import u6.GoogleDriveViewModel

import w5.FragmentGoogleDriveBinding

/**
 * Shows Drive items one folder at a time. The view model keeps the open path as two parallel
 * stacks, folderIds and folderNames, which must always be pushed and popped together.
 */
class GoogleDriveFragment : Fragment() {

    lateinit var binding: FragmentGoogleDriveBinding
    var listener: FragmentHost? = null
    val viewModel: GoogleDriveViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[GoogleDriveViewModel::class.java]
    }
    lateinit var googleDriveAdapter: GoogleDriveAdapter
    lateinit var loadingDialog: LoadingDialog
    /**
     * Both launchers are registered during construction because the Activity Result API requires
     * registration before the fragment reaches STARTED. The second argument tells the shared
     * callback type whether the result came from sign-in (0) or the picker (1).
     */
    val signInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DriveActivityResultCallback(this, 0)
    )
    val pickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        DriveActivityResultCallback(this, 1)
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
            viewModel.items.value = ArrayList()
            viewModel.isLoading.value = false
            folderIds.removeAt(folderIds.size - 1)
            val folderNames = viewModel.folderNames
            folderNames.removeAt(folderNames.size - 1)
            viewModel.loadFolder(folderIds.last())
            // Runs after folderNames is popped so the title names the parent.
            listener?.onTitleChanged(viewModel.currentTitle())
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
        binding.fab.setSize(1)

        loadingDialog = LoadingDialog(requireContext()).apply {
            setStyle(1)
            val message = getString(R.string.please_wait)
            progressDialog.label = message
            val labelView = progressDialog.labelView
            // The label view is shown only when there is a message; otherwise it is hidden.
            if (labelView != null) {
                if (message != null) {
                    labelView.text = message
                    progressDialog.labelView.visibility = View.VISIBLE
                } else {
                    labelView.visibility = View.GONE
                }
            }
            maxProgress = 100
            // The user may dismiss the dialog. Cancelling goes to CancelListener.
            progressDialog.setCancelable(true)
            progressDialog.setOnCancelListener(CancelListener(this@GoogleDriveFragment, 1))
        }

        // The adapter is only created when a context is attached. Without one, googleDriveAdapter
        // stays unset and any later read throws UninitializedPropertyAccessException.
        context?.let { ctx ->
            googleDriveAdapter = GoogleDriveAdapter(DriveAdapterCallback(this))
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(ctx)
                adapter = googleDriveAdapter
            }
        }

        binding.fab.setOnClickListener(ClickListener(this, 4))

        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed and not doubled when it is recreated.
        viewModel.items.observe(viewLifecycleOwner, Observer(DriveItemsObserver(this)))
        viewModel.state.observe(viewLifecycleOwner, Observer(DriveStateObserver(this)))
        viewModel.isSignedIn.observe(viewLifecycleOwner, Observer(DriveUserObserver(this)))
        viewModel.currentFolder.observe(viewLifecycleOwner, Observer(DriveFolderObserver(this)))
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer(DriveErrorObserver(this)))

        viewModel.initialize(requireActivity(), pickerLauncher, signInLauncher)

        // Log that the screen was opened
        val eventName = StringUtils.truncate(
            40, 29, "zz_open_google_drive_fragment", 0,
            "this as java.lang.String\u2026ing(startIndex, endIndex)"
        )
        // Firebase Analytics rejects event names longer than 40 characters. This name is 29.
        CastApplication.getInstance().firebaseAnalytics.logEvent(eventName, Bundle())
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts that do not implement FragmentHost leave listener null, and title updates are
        // skipped.
        if (context is FragmentHost) listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Throws if isSignedIn has no value yet. The sign-out menu appears only for a
                // signed-in user.
                if (viewModel.isSignedIn.value!!) menuInflater.inflate(R.menu.menu_google, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_logout) {
                    context?.let { ctx ->
                        viewModel.accountEmail.value?.let {
                            DialogHelper.showConfirmDialog(
                                ctx, it, getString(R.string.would_sign_out),
                                getString(R.string.sign_out),
                                DriveSignOutCallback(this@GoogleDriveFragment, ctx), 16
                            )
                        }
                    }
                    return true
                }
                return false
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }
}

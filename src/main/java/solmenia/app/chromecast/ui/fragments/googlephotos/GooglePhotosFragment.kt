/*
 * Shows Google Photos items in a three-column grid that asks for more items as the list is
 * scrolled. A GooglePhotosViewModel holds the items and a state flag, which observers built with
 * this fragment react to, and the state flag also decides whether the sign-out menu appears. Two
 * activity-result launchers are registered when the fragment is constructed and handed to the view
 * model in onCreateView. Observers and the menu provider are tied to the view lifecycle, and the
 * host is kept from onAttach until onDetach.
 */
package solmenia.app.chromecast.ui.fragments.googlephotos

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
import androidx.recyclerview.widget.GridLayoutManager

import b6.EndlessScrollListener

import chromecast.tv.streaming.screen.share.R

import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.helpers.DialogHelper

import n6.PhotosActivityResultCallback
import n6.PhotosAdapterCallback
import n6.PhotosItemsObserver
import n6.PhotosLoadMoreListener
import n6.PhotosSignOutCallback
import n6.PhotosSpanSizeLookup
import n6.PhotosStateObserver

import u5.ClickListener
import u5.GooglePhotosAdapter

import u6.GooglePhotosViewModel

import v6.GridSpacingDecoration

import w5.FragmentGooglePhotosBinding

class GooglePhotosFragment : Fragment() {

    lateinit var binding: FragmentGooglePhotosBinding
    var listener: FragmentHost? = null
    /**
     * Built on first access, which is the binding assignment in onCreateView, and scoped to this
     * fragment so the same instance survives view recreation.
     */
    val viewModel: GooglePhotosViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[GooglePhotosViewModel::class.java]
    }
    lateinit var googlePhotosAdapter: GooglePhotosAdapter
    lateinit var scrollListener: EndlessScrollListener

    /**
     * Registration must happen before the fragment reaches STARTED, so both launchers are created
     * as fields; the second argument tells the shared callback type which launcher the result came
     * from (0 here, 1 for the picker).
     */
    val signInLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PhotosActivityResultCallback(this, 0)
    )

    val pickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        PhotosActivityResultCallback(this, 1)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGooglePhotosBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.fab.setSize(1)
        // The adapter, grid and scroll listener are set up only when a context is present.
        context?.let { ctx ->
            googlePhotosAdapter = GooglePhotosAdapter(PhotosAdapterCallback(this))

            // The 3 passed here and to the spacing decoration must match, so spacing is computed
            // for the same column count the grid lays out.
            val layoutManager = GridLayoutManager(ctx, 3)
            binding.recyclerView.layoutManager = layoutManager
            val spacingDecoration = GridSpacingDecoration(3, 8)
            binding.recyclerView.addItemDecoration(spacingDecoration)
            binding.recyclerView.adapter = googlePhotosAdapter
            binding.recyclerView.setHasFixedSize(true)
            // Each position's span is read from PhotosSpanSizeLookup, which is given the fragment.
            layoutManager.spanSizeLookup = PhotosSpanSizeLookup(this)

            // The scroll listener reads positions from this same layout manager, so replacing
            // either one alone would break loading more items.
            scrollListener = EndlessScrollListener(layoutManager)
            scrollListener.loadMoreListener = PhotosLoadMoreListener(this@GooglePhotosFragment)

            binding.recyclerView.addOnScrollListener(scrollListener)
        }

        binding.fab.setOnClickListener(ClickListener(this, 5))

        // Bound to viewLifecycleOwner, so observers go away with the view and are not added twice
        // when it is recreated.
        viewModel.items.observe(viewLifecycleOwner, Observer(PhotosItemsObserver(this)))
        viewModel.state.observe(viewLifecycleOwner, Observer(PhotosStateObserver(this)))

        // Receives the picker launcher before the sign-in launcher.
        viewModel.initialize(requireActivity(), pickerLauncher, signInLauncher)

        // Log that the screen was opened
        val eventName = StringUtils.truncate(
            40, 30, "zz_open_google_photos_fragment", 0,
            "this as java.lang.String\u2026ing(startIndex, endIndex)"
        )
        CastApplication.getInstance().firebaseAnalytics.logEvent(eventName, Bundle())

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not a FragmentHost leaves listener null.
        listener = context as? FragmentHost ?: return
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is active only while the view is at least RESUMED and is removed when the
        // view is destroyed.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // The menu is inflated only while state is true.
                if (viewModel.state.value!!) menuInflater.inflate(R.menu.menu_google, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.menu_logout) {
                    // No dialog is shown when the fragment has no context or no account email is
                    // known, yet the item is still reported as handled.
                    context?.let { ctx ->
                        viewModel.accountEmail.value?.let {
                            DialogHelper.showConfirmDialog(
                                ctx, it, getString(R.string.would_sign_out),
                                getString(R.string.sign_out),
                                PhotosSignOutCallback(this@GooglePhotosFragment, ctx), 16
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

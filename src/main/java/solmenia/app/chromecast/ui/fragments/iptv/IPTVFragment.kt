/*
 * Lists the saved IPTV playlists from Realm and opens a chosen one in the channels screen.
 * onCreateView reads every IPTVPlaylist record newest first, copies the records out of Realm into
 * the view model, and builds IPTVAdapter with a click that calls navigateToChannels and a swipe
 * handler. onViewCreated adds an options menu whose add item opens a dialog for a name and URL.
 * Saving goes through the view model and then refreshes the adapter. navigateToChannels passes the
 * title and url as arguments, and IPTVChannelsFragment reads the url in its onCreate.
 */
package solmenia.app.chromecast.ui.fragments.iptv

import adapters.IPTVAdapter
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import callbacks.IPTVSwipeCallback
import chromecast.tv.streaming.screen.share.R
import databinding.FragmentIptvBinding
import dialogs.SaveClickListener
import dialogs.UrlTextWatcher
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.IPTVPlaylist
import io.realm.Realm
import io.realm.Sort
import viewmodels.IPTVViewModel

class IPTVFragment : Fragment() {

    private lateinit var binding: FragmentIptvBinding
    private lateinit var iptvAdapter: IPTVAdapter

    /**
     * Scoped to this fragment, so the same IPTVViewModel serves both the list setup and the add
     * dialog.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(IPTVViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuHost: MenuHost = requireActivity()
        // The provider is tied to the view lifecycle at RESUMED, so the menu shows only while this
        // fragment is resumed and is removed when its view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_iptv, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returns true only for the add item, marking it handled. Other items return false
                // so other menu handlers can take them.
                return when (menuItem.itemId) {
                    R.id.menu_add -> {
                        context?.let {
                            // Receives the entered name and URL. After the view model stores the
                            // playlist, notifyDataSetChanged redraws the whole list.
                            val onSave = { name: String, url: String ->
                                viewModel.addIPTVPlaylist(it, name, url)
                                iptvAdapter.notifyDataSetChanged()
                            }
                            val builder = AlertDialog.Builder(it)
                            val inflater = it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                            val dialogView = inflater.inflate(R.layout.dialog_input_m3u, null)
                            builder.setView(dialogView)
                            // Not cancelable, so back or an outside tap does not close the dialog,
                            // and only the two buttons' handlers act on it.
                            builder.setCancelable(false)
                            val dialog = builder.create()
                            // Asks for the keyboard to be shown as soon as the dialog appears.
                            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

                            val nameEditText = dialogView.findViewById<EditText>(R.id.edittext_name)
                            val urlEditText = dialogView.findViewById<EditText>(R.id.edittext_url)
                            urlEditText.setHorizontallyScrolling(true)
                            urlEditText.setSelection(urlEditText.text.length)
                            val saveButton = dialogView.findViewById<Button>(R.id.action_save)
                            val cancelButton = dialogView.findViewById<Button>(R.id.action_cancel)
                            // The URL watcher is given the save button. The save listener gets the
                            // dialog, both fields and onSave, the step that stores the playlist.
                            urlEditText.addTextChangedListener(UrlTextWatcher(urlEditText, saveButton))
                            saveButton.setOnClickListener(SaveClickListener(dialog, nameEditText, urlEditText, onSave))
                            cancelButton.setOnClickListener { dialog.dismiss() }
                            dialog.show()
                        }
                        true
                    }
                    else -> false
                }
            }

            override fun onPrepareMenu(menu: Menu) {

            }

            override fun onMenuClosed(menu: Menu) {

            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentIptvBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Load the saved playlists, newest first
        val playlists = ArrayList<IPTVPlaylist>()
        // use closes the Realm instance after the block. Each record is therefore copied with
        // copyFromRealm into an unmanaged object that stays readable after the close.
        Realm.getDefaultInstance().use { realm ->
            val results = realm.where(IPTVPlaylist::class.java)
                .sort("created", Sort.DESCENDING)
                .findAll()
            for (playlist in results) {
                playlists.add(realm.copyFromRealm(playlist))
            }
        }
        viewModel.iptvPlaylists = playlists

        context?.let {
            iptvAdapter = IPTVAdapter(viewModel.iptvPlaylists) { playlist ->
                navigateToChannels(playlist.name, playlist.url)
            }
            val linearLayoutManager = LinearLayoutManager(it)
            binding.recyclerView.layoutManager = linearLayoutManager
            binding.recyclerView.adapter = iptvAdapter

            // The swipe callback gets this fragment as well as the context, and ItemTouchHelper
            // feeds it swipe gestures on the list.
            val swipeCallback = IPTVSwipeCallback(it, this)
            ItemTouchHelper(swipeCallback).attachToRecyclerView(binding.recyclerView)
        }

        // Firebase event names are limited to 40 characters
        val eventName = "zz_open_iptv_fragment"
        // For this 21-character name, minOf(40, 21) is 21, so the name is kept whole.
        val analyticsName = eventName.substring(0, minOf(40, eventName.length))
        CastApplication.instance.firebaseAnalytics.logEvent(analyticsName, Bundle())

        return binding.root
    }

    fun navigateToChannels(title: String, url: String) {
        // The "url" key must match the one IPTVChannelsFragment reads in onCreate; otherwise that
        // screen falls back to an empty address.
        val bundle = bundleOf("title" to title, "url" to url)
        this.findNavController().navigate(R.id.iptv_channels_fragment, bundle)
    }
}

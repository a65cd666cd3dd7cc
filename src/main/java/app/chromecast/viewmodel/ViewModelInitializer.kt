/*
 * Each instance dispatches on its fixed caseId, casts payload to the type that case expects and
 * performs one action. The actions are finishing an activity, opening this app's system settings
 * page, fetching or creating a ViewModel in a fragment's or owner's ViewModelStore, clearing two
 * connection flags on a CastViewModel, or returning an iterator. The ViewModel cases build a
 * ViewModelProvider from the owner's store, a factory and the creation extras, then look the model
 * up under a key built from its qualified class name. A payload of the wrong type throws
 * ClassCastException, and an id with no branch returns the payload unchanged.
 */
package app.chromecast.viewmodel

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import app.chromecast.cloud.AppViewModelFactory
import app.chromecast.cloud.BucketViewModel
import app.chromecast.cloud.BucketViewModelFactory
import app.chromecast.cloud.HomeVisitViewModel
import app.chromecast.cloud.CastViewModel
import app.chromecast.cloud.BucketListViewModel
import app.chromecast.cloud.BucketListViewModelFactory
import app.chromecast.cloud.DriveAuthViewModel
import app.chromecast.cloud.PhotosViewModel
import app.chromecast.cloud.ChannelsViewModel
import app.chromecast.cloud.CastControlViewModel
import app.chromecast.cloud.PlaylistViewModel
import app.chromecast.cloud.SongListViewModelFactory
import app.chromecast.cloud.AlbumsViewModel
import app.chromecast.cloud.SearchViewModel
import app.chromecast.cloud.SongListViewModel
import app.chromecast.cloud.ArtistsViewModel
import app.chromecast.cloud.YoutubeSearchViewModel
import app.permission.PermissionFragment
import connection.ConnectionOwner
import app.media.ui.ArtistsFragment
import app.media.ui.AlbumsFragment
import solmenia.app.chromecast.ui.activity.UpgradePremiumActivity
import solmenia.app.chromecast.ui.activity.UpgradePremiumOptionsActivity
import solmenia.app.chromecast.ui.fragment.audio.SongsFragment
import solmenia.app.chromecast.ui.fragment.castcontrol.CastControlFragment
import solmenia.app.chromecast.ui.fragment.gallery.AllMediaFragment
import solmenia.app.chromecast.ui.fragment.googledrive.GoogleDriveFragment
import solmenia.app.chromecast.ui.fragment.googlephotos.GooglePhotosFragment
import solmenia.app.chromecast.ui.fragment.home.HomeFragment
import solmenia.app.chromecast.ui.fragment.imageonline.ImageOnlineFragment
import solmenia.app.chromecast.ui.fragment.iptv.IPTVChannelsFragment
import solmenia.app.chromecast.ui.fragment.iptv.IPTVFragment
import solmenia.app.chromecast.ui.fragment.youtube.YouTubeFragment

/**
 * Shared lazy initializer: [caseId] selects which action runs against [payload].
 */
class ViewModelInitializer(val payload: Any?, val caseId: Int) : () -> Any? {
    /**
     * The result is the fetched ViewModel, an iterator, the payload itself, or Unit for the action
     * cases. For example, caseId 6 has no branch, so it falls to else and invoking hands back
     * payload as is.
     */
    override fun invoke(): Any? = when (caseId) {
        0 -> (payload as UpgradePremiumActivity).finish()
        1 -> (payload as UpgradePremiumOptionsActivity).finish()
        2 -> {
            val f = payload as PermissionFragment
            // requireContext and requireActivity throw IllegalStateException if the fragment is
            // not attached when this runs. The "package:" URI with the activity's package name
            // makes the settings screen show this app's details page.
            f.requireContext().startActivity(android.content.Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.parse("package:${f.requireActivity().packageName}")
            ))
        }
        3 -> {
            val owner = payload as AlbumsFragment
            val factory = owner.defaultViewModelProviderFactory
            // The factory is only consulted when the store has no ViewModel under the key yet;
            // later calls on the same store return the stored instance.
            val provider = ViewModelProvider(owner.viewModelStore, factory, owner.defaultViewModelCreationExtras)
            val modelClass = AlbumsViewModel::class
            // qualifiedName is null for local and anonymous classes, so such a class can't produce
            // a key and this throws instead.
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key prefix is the library's default key, so the instance here is the same one a
            // plain get(AlbumsViewModel::class.java) on this store returns. For AlbumsViewModel
            // the key is
            // "androidx.lifecycle.ViewModelProvider.DefaultKey:app.chromecast.cloud.AlbumsViewModel".
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        4 -> {
            val host = payload as ArtistsFragment
            val factory = host.defaultViewModelProviderFactory
            // Same lookup as case 3, using the fragment's default factory.
            val provider = ViewModelProvider(host.viewModelStore, factory, host.defaultViewModelCreationExtras)
            val modelClass = ArtistsViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        5 -> {
            val fragment = payload as SongsFragment
            // The album and artist ids are read from the fragment at the moment this runs and
            // passed to the factory.
            val factory = SongListViewModelFactory(fragment.albumId, fragment.artistId)
            // If a SongListViewModel already sits in this store, the new factory is ignored, so
            // changed albumId or artistId values don't reach the existing model.
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = SongListViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        7 -> {
            val fragment = payload as CastControlFragment
            val factory = fragment.defaultViewModelProviderFactory
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = CastControlViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        8 -> {
            val owner = payload as ConnectionOwner
            // isPhoto is read once, when the factory is built.
            val factory = BucketListViewModelFactory(owner.isPhoto)
            // ConnectionOwner must supply its own viewModelStore and creation extras. As in case
            // 5, an existing BucketListViewModel keeps the isPhoto it was created with.
            val provider = ViewModelProvider(owner.viewModelStore, factory, owner.defaultViewModelCreationExtras)
            val modelClass = BucketListViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        9 -> {
            val fragment = payload as AllMediaFragment
            // bucketId and isPhoto are captured for the factory when this runs.
            val factory = BucketViewModelFactory(fragment.bucketId, fragment.isPhoto)
            // An existing BucketViewModel in this store is returned without using the factory, so
            // new bucketId or isPhoto values are not applied to it.
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = BucketViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        10 -> {
            val fragment = payload as GoogleDriveFragment
            // NewInstanceFactory creates the model through its no-argument constructor, so
            // DriveAuthViewModel must have one or creation throws at this lookup.
            val factory = ViewModelProvider.NewInstanceFactory()
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = DriveAuthViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The indexing form calls the same get(key, class) as the other cases.
            provider["androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java]
        }
        11 -> {
            val fragment = payload as GooglePhotosFragment
            val factory = ViewModelProvider.NewInstanceFactory()
            // Same pattern as case 10 for PhotosViewModel in the GooglePhotosFragment store.
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = PhotosViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider["androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java]
        }
        12 -> {
            val fragment = payload as HomeFragment
            val factory = ViewModelProvider.NewInstanceFactory()
            // HomeVisitViewModel is created with its no-argument constructor on the first lookup
            // in this store.
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = HomeVisitViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider["androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java]
        }
        13 -> {
            val fragment = payload as ImageOnlineFragment
            val factory = ViewModelProvider.NewInstanceFactory()
            // SearchViewModel is kept in ImageOnlineFragment's own store, so it lives as long as
            // that fragment's store.
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = SearchViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider["androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java]
        }
        14 -> {
            val fragment = payload as IPTVChannelsFragment
            // The fully qualified names refer to the same ViewModelProvider class as the import;
            // the lookup matches the other cases.
            val factory = androidx.lifecycle.ViewModelProvider.NewInstanceFactory()
            val provider = androidx.lifecycle.ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = ChannelsViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        15 -> {
            val fragment = payload as IPTVFragment
            val factory = androidx.lifecycle.ViewModelProvider.NewInstanceFactory()
            // PlaylistViewModel is created the same way as ChannelsViewModel in case 14.
            val provider = androidx.lifecycle.ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = PlaylistViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java)
        }
        16 -> {
            val fragment = payload as YouTubeFragment
            // The factory gets the fragment's context; requireContext throws if the fragment is
            // detached when this branch runs.
            val factory = AppViewModelFactory(fragment.requireContext())
            val provider = ViewModelProvider(fragment.viewModelStore, factory, fragment.defaultViewModelCreationExtras)
            val modelClass = YoutubeSearchViewModel::class
            val name = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider["androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java]
        }
        17 -> {
            val viewModel = payload as CastViewModel
            // Both flags are cleared, connecting first and then connected, so anything watching
            // them sees two separate updates.
            viewModel.connecting.value = false
            viewModel.connected.value = false
            // Unit is the explicit value of this branch, so invoke returns Unit here rather than
            // the result of the last assignment.
            Unit
        }
        // Each call returns a new iterator that starts at index 0. Primitive arrays such as
        // IntArray are not Array<*>, so they fail this cast.
        18 -> (payload as Array<*>).iterator()
        // Any Iterable works here. Each call asks it for a fresh iterator, so whether a second
        // pass sees the same items depends on the Iterable.
        19 -> (payload as Iterable<*>).iterator()
        else -> payload
    }
}

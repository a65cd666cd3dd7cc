/*
 * Turns layout resource ids and root-view tags into data-binding objects for the app's screens and
 * list rows. A caller holding only a tag can resolve it to an R.layout id with getLayoutId().
 * Passing that id and the tagged view to getDataBinder() goes through INTERNAL_LAYOUT_ID_LOOKUP to
 * a local constant, and then to the switch case that checks the tag again and constructs the
 * binding. convertBrIdToString() maps a BR variable id back to its name through a separate table.
 * All three tables are filled by static initializers, and the two layout tables list the same 36
 * layouts under the same names, which the tag-to-binding round trip depends on.
 */
package solmenia.app.chromecast;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.binding.ActivitySlidePhotoBindingImpl;
import app.binding.ActivityUpgradePremiumBindingImpl;
import app.binding.DeviceItemBindingImpl;
import app.binding.DriveItemBindingImpl;
import app.binding.ActivityUpgradePremiumOptionsBindingImpl;
import app.binding.FragmentAudiosBindingImpl;
import app.binding.FragmentCastControlBindingImpl;
import app.binding.FragmentGoogleDriveBinding;
import app.binding.FragmentGooglePhotosBindingImpl;
import app.binding.FragmentHomeBindingImpl;
import app.binding.FragmentImageOnlineBindingImpl;
import app.binding.FragmentIptvBindingImpl;
import app.binding.FragmentIptvChannelsBindingImpl;
import app.binding.FragmentPhotosBindingImpl;
import app.binding.FragmentScreenMirrorBindingImpl;
import app.binding.FragmentSongAlbumsBindingImpl;
import app.binding.FragmentSongArtistsBindingImpl;
import app.binding.FragmentSongsBindingImpl;
import app.binding.FragmentVideosBindingImpl;
import app.binding.FragmentYoutubeBindingImpl;
import app.binding.LoadingFooterBindingImpl;
import app.binding.ActivityMainBindingImpl;
import app.binding.MediaThumbnailBindingImpl;
import app.binding.ContentMainBinding;
import app.binding.PlaylistItemBindingImpl;
import app.binding.FragmentAllMediaBinding;
import app.binding.ActivityListDeviceBindingImpl;
import app.binding.FragmentAllAlbumBinding;
import app.binding.RecyclerItemAlbumBindingImpl;
import app.binding.RecyclerItemM3uitemBindingImpl;
import app.binding.RecyclerItemSlideBindingImpl;
import app.binding.RecyclerItemSongAlbumBindingImpl;
import app.binding.SongItemBindingImpl;
import app.binding.RecyclerItemSongArtistBindingImpl;
import app.binding.ActivitySettingsBindingImpl;
import app.binding.VideoItemBindingImpl;

/**
 * Maps layout resource ids to binding objects. An R.layout id is first turned into a local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, and that constant selects the case in getDataBinder() that
 * builds the binding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * These values must stay positive and distinct. both getDataBinder methods treat 0 as "absent", because that
     * is the SparseIntArray default. Each value is also a case label in getDataBinder(), so two equal values
     * would not compile.
     */
    private static final int LAYOUT_ACTIVITYLISTDEVICE = 1;

    /**
     * The values run from 1 to 36 in the alphabetical order of the layout names, so the next
     * layout would take 37. They are used only as values in INTERNAL_LAYOUT_ID_LOOKUP and as case
     * labels, and they are never compared with R.layout ids.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 2;

    private static final int LAYOUT_ACTIVITYSETTINGS = 3;

    private static final int LAYOUT_ACTIVITYSLIDEPHOTO = 4;

    private static final int LAYOUT_ACTIVITYUPGRADEPREMIUM = 5;

    private static final int LAYOUT_ACTIVITYUPGRADEPREMIUMOPTIONS = 6;

    private static final int LAYOUT_CONTENTMAIN = 7;

    private static final int LAYOUT_FRAGMENTALLALBUM = 8;

    private static final int LAYOUT_FRAGMENTALLMEDIA = 9;

    private static final int LAYOUT_FRAGMENTAUDIOS = 10;

    private static final int LAYOUT_FRAGMENTCASTCONTROL = 11;

    private static final int LAYOUT_FRAGMENTGOOGLEDRIVE = 12;

    private static final int LAYOUT_FRAGMENTGOOGLEPHOTOS = 13;

    private static final int LAYOUT_FRAGMENTHOME = 14;

    private static final int LAYOUT_FRAGMENTIMAGEONLINE = 15;

    private static final int LAYOUT_FRAGMENTIPTV = 16;

    private static final int LAYOUT_FRAGMENTIPTVCHANNELS = 17;

    private static final int LAYOUT_FRAGMENTPHOTOS = 18;

    private static final int LAYOUT_FRAGMENTSCREENMIRROR = 19;

    private static final int LAYOUT_FRAGMENTSONGALBUMS = 20;

    private static final int LAYOUT_FRAGMENTSONGARTISTS = 21;

    private static final int LAYOUT_FRAGMENTSONGS = 22;

    private static final int LAYOUT_FRAGMENTVIDEOS = 23;

    /**
     * LAYOUT_FRAGMENTYOUTUBE is the last fragment constant; the recycler_item layouts continue
     * from 25 upward.
     */
    private static final int LAYOUT_FRAGMENTYOUTUBE = 24;

    private static final int LAYOUT_RECYCLERITEMALBUM = 25;

    /**
     * The name follows the layout recycler_item_device, while its case builds
     * DeviceItemBindingImpl, so the constant name and the binding class name do not match.
     */
    private static final int LAYOUT_RECYCLERITEMDEVICE = 26;

    private static final int LAYOUT_RECYCLERITEMGOOGLEDRIVE = 27;

    private static final int LAYOUT_RECYCLERITEMIPTV = 28;

    private static final int LAYOUT_RECYCLERITEMM3UITEM = 29;

    private static final int LAYOUT_RECYCLERITEMMEDIA = 30;

    private static final int LAYOUT_RECYCLERITEMPROGRESSLOADING = 31;

    private static final int LAYOUT_RECYCLERITEMSLIDE = 32;

    private static final int LAYOUT_RECYCLERITEMSONG = 33;

    private static final int LAYOUT_RECYCLERITEMSONGALBUM = 34;

    private static final int LAYOUT_RECYCLERITEMSONGARTIST = 35;

    /**
     * At 36 this is the highest value, equal to the number of entries and to the capacity given to
     * INTERNAL_LAYOUT_ID_LOOKUP.
     */
    private static final int LAYOUT_RECYCLERITEMYOUTUBE = 36;

    /**
     * The capacity of 36 matches the 36 puts in the static block. SparseIntArray keeps its keys
     * sorted, finds them by binary search and grows if more are added, so the number is a starting
     * size, not a limit.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

    static {
        // Keys are R.layout resource ids and values are the local constants above. A layout added
        // here also needs a matching case in getDataBinder(); otherwise the switch matches nothing and getDataBinder()
        // falls through to return null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.activity_list_device, LAYOUT_ACTIVITYLISTDEVICE);
        // Each put is keyed by the R.layout value, so the order of the puts does not affect
        // lookup, and a repeated key would silently replace the earlier value.
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.activity_slide_photo, LAYOUT_ACTIVITYSLIDEPHOTO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.activity_upgrade_premium, LAYOUT_ACTIVITYUPGRADEPREMIUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.activity_upgrade_premium_options, LAYOUT_ACTIVITYUPGRADEPREMIUMOPTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.content_main, LAYOUT_CONTENTMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_all_album, LAYOUT_FRAGMENTALLALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_all_media, LAYOUT_FRAGMENTALLMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_audios, LAYOUT_FRAGMENTAUDIOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_cast_control, LAYOUT_FRAGMENTCASTCONTROL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_google_drive, LAYOUT_FRAGMENTGOOGLEDRIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_google_photos, LAYOUT_FRAGMENTGOOGLEPHOTOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_image_online, LAYOUT_FRAGMENTIMAGEONLINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_iptv, LAYOUT_FRAGMENTIPTV);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_iptv_channels, LAYOUT_FRAGMENTIPTVCHANNELS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_photos, LAYOUT_FRAGMENTPHOTOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_screen_mirror, LAYOUT_FRAGMENTSCREENMIRROR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_song_albums, LAYOUT_FRAGMENTSONGALBUMS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_song_artists, LAYOUT_FRAGMENTSONGARTISTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_songs, LAYOUT_FRAGMENTSONGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_videos, LAYOUT_FRAGMENTVIDEOS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.fragment_youtube, LAYOUT_FRAGMENTYOUTUBE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_album, LAYOUT_RECYCLERITEMALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_device, LAYOUT_RECYCLERITEMDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_google_drive, LAYOUT_RECYCLERITEMGOOGLEDRIVE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_iptv, LAYOUT_RECYCLERITEMIPTV);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_m3uitem, LAYOUT_RECYCLERITEMM3UITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_media, LAYOUT_RECYCLERITEMMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_progress_loading, LAYOUT_RECYCLERITEMPROGRESSLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_slide, LAYOUT_RECYCLERITEMSLIDE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_song, LAYOUT_RECYCLERITEMSONG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_song_album, LAYOUT_RECYCLERITEMSONGALBUM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_song_artist, LAYOUT_RECYCLERITEMSONGARTIST);
        // This is the last of the 36 entries; the table now holds exactly one key per LAYOUT_
        // constant.
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_youtube, LAYOUT_RECYCLERITEMYOUTUBE);
    }

    /**
     * Builds a new list on every call, holding one new instance of the androidx base-adapters
     * mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 1 matches the single add that follows.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The mapper is constructed anew on each call rather than kept in a field.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves layoutId to a local constant, requires the view to carry a tag, and lets that
     * constant's case compare the tag with its expected "layout/<name>_0" string before wrapping
     * the view in a binding. Worked trace: R.layout.fragment_home maps to 14, and case
     * LAYOUT_FRAGMENTHOME receives the tag "layout/fragment_home_0" and returns new
     * FragmentHomeBindingImpl(view). The same id with the tag "layout/fragment_home_1" throws
     * IllegalArgumentException, and an id missing from the table returns null without the tag ever
     * being read.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get() returns 0 for a key it does not hold, so this one call both tests
        // membership and fetches the case selector.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only a hit reaches the tag check; a miss goes straight to the final null, even for a
        // view that has no tag.
        if(localizedLayoutId > 0) {
            // The tag is read once so every case compares the same object. It is typed Object
            // because a View tag can be any value, and equals() on a string literal returns false
            // for a non-String tag instead of throwing.
            final Object tag = view.getTag();
            if(tag == null) {
                // A missing tag is reported apart from a wrong one: null raises a RuntimeException
                // here, while a non-null tag that fails its case raises an
                // IllegalArgumentException that quotes the tag.
                throw new RuntimeException("view must have a tag");
            }
            // Every case either returns a binding or throws, so no case falls through into the
            // next; all 36 constants have a case, so any positive value from the table lands in
            // one of them.
            switch(localizedLayoutId) {
                // The expected tag is the layout file name placed between "layout/" and "_0", the
                // same string that InnerLayoutIdLookup maps back to this layout's id.
                case  LAYOUT_ACTIVITYLISTDEVICE: {
                    if ("layout/activity_list_device_0".equals(tag)) {
                        // The binding is built directly on the given view, and the tag comparison
                        // is the only check that the view belongs to this layout.
                        return new ActivityListDeviceBindingImpl(view);
                    }
                    // The message names the expected layout and echoes the tag received, for
                    // example "Received: layout/activity_main_0" when an activity_main view is
                    // passed with the activity_list_device id.
                    throw new IllegalArgumentException("The tag for activity_list_device is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSETTINGS: {
                    if ("layout/activity_settings_0".equals(tag)) {
                        return new ActivitySettingsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSLIDEPHOTO: {
                    if ("layout/activity_slide_photo_0".equals(tag)) {
                        return new ActivitySlidePhotoBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_slide_photo is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYUPGRADEPREMIUM: {
                    if ("layout/activity_upgrade_premium_0".equals(tag)) {
                        return new ActivityUpgradePremiumBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_upgrade_premium is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYUPGRADEPREMIUMOPTIONS: {
                    if ("layout/activity_upgrade_premium_options_0".equals(tag)) {
                        return new ActivityUpgradePremiumOptionsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_upgrade_premium_options is invalid. Received: " + tag);
                }
                // content_main builds ContentMainBinding, one of four cases whose class lacks the
                // Impl suffix; the other three are fragment_all_album, fragment_all_media and
                // fragment_google_drive.
                case  LAYOUT_CONTENTMAIN: {
                    if ("layout/content_main_0".equals(tag)) {
                        return new ContentMainBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTALLALBUM: {
                    if ("layout/fragment_all_album_0".equals(tag)) {
                        return new FragmentAllAlbumBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_all_album is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTALLMEDIA: {
                    if ("layout/fragment_all_media_0".equals(tag)) {
                        return new FragmentAllMediaBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_all_media is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAUDIOS: {
                    if ("layout/fragment_audios_0".equals(tag)) {
                        return new FragmentAudiosBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_audios is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCASTCONTROL: {
                    if ("layout/fragment_cast_control_0".equals(tag)) {
                        return new FragmentCastControlBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_cast_control is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTGOOGLEDRIVE: {
                    if ("layout/fragment_google_drive_0".equals(tag)) {
                        return new FragmentGoogleDriveBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_google_drive is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTGOOGLEPHOTOS: {
                    if ("layout/fragment_google_photos_0".equals(tag)) {
                        return new FragmentGooglePhotosBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_google_photos is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTIMAGEONLINE: {
                    if ("layout/fragment_image_online_0".equals(tag)) {
                        return new FragmentImageOnlineBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_image_online is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTIPTV: {
                    if ("layout/fragment_iptv_0".equals(tag)) {
                        return new FragmentIptvBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_iptv is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTIPTVCHANNELS: {
                    if ("layout/fragment_iptv_channels_0".equals(tag)) {
                        return new FragmentIptvChannelsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_iptv_channels is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPHOTOS: {
                    if ("layout/fragment_photos_0".equals(tag)) {
                        return new FragmentPhotosBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_photos is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSCREENMIRROR: {
                    if ("layout/fragment_screen_mirror_0".equals(tag)) {
                        return new FragmentScreenMirrorBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_screen_mirror is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSONGALBUMS: {
                    if ("layout/fragment_song_albums_0".equals(tag)) {
                        return new FragmentSongAlbumsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_song_albums is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSONGARTISTS: {
                    if ("layout/fragment_song_artists_0".equals(tag)) {
                        return new FragmentSongArtistsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_song_artists is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSONGS: {
                    if ("layout/fragment_songs_0".equals(tag)) {
                        return new FragmentSongsBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_songs is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTVIDEOS: {
                    if ("layout/fragment_videos_0".equals(tag)) {
                        return new FragmentVideosBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_videos is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTYOUTUBE: {
                    if ("layout/fragment_youtube_0".equals(tag)) {
                        return new FragmentYoutubeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_youtube is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMALBUM: {
                    if ("layout/recycler_item_album_0".equals(tag)) {
                        return new RecyclerItemAlbumBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_album is invalid. Received: " + tag);
                }
                // From here the row layouts mostly build classes named after their content rather
                // than their file: recycler_item_device builds DeviceItemBindingImpl, so searching
                // by layout name will not find the class.
                case  LAYOUT_RECYCLERITEMDEVICE: {
                    if ("layout/recycler_item_device_0".equals(tag)) {
                        return new DeviceItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_device is invalid. Received: " + tag);
                }
                // recycler_item_google_drive builds DriveItemBindingImpl, while its tag string
                // still carries the full layout name.
                case  LAYOUT_RECYCLERITEMGOOGLEDRIVE: {
                    if ("layout/recycler_item_google_drive_0".equals(tag)) {
                        return new DriveItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_google_drive is invalid. Received: " + tag);
                }
                // recycler_item_iptv builds PlaylistItemBindingImpl, not a class named after the
                // layout.
                case  LAYOUT_RECYCLERITEMIPTV: {
                    if ("layout/recycler_item_iptv_0".equals(tag)) {
                        return new PlaylistItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_iptv is invalid. Received: " + tag);
                }
                // recycler_item_m3uitem keeps the layout name in its class,
                // RecyclerItemM3uitemBindingImpl, unlike the rows around it.
                case  LAYOUT_RECYCLERITEMM3UITEM: {
                    if ("layout/recycler_item_m3uitem_0".equals(tag)) {
                        return new RecyclerItemM3uitemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_m3uitem is invalid. Received: " + tag);
                }
                // recycler_item_media builds MediaThumbnailBindingImpl.
                case  LAYOUT_RECYCLERITEMMEDIA: {
                    if ("layout/recycler_item_media_0".equals(tag)) {
                        return new MediaThumbnailBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_media is invalid. Received: " + tag);
                }
                // The progress-loading row builds LoadingFooterBindingImpl, and its tag is still
                // matched under the layout name.
                case  LAYOUT_RECYCLERITEMPROGRESSLOADING: {
                    if ("layout/recycler_item_progress_loading_0".equals(tag)) {
                        return new LoadingFooterBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_progress_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMSLIDE: {
                    if ("layout/recycler_item_slide_0".equals(tag)) {
                        return new RecyclerItemSlideBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_slide is invalid. Received: " + tag);
                }
                // recycler_item_song builds SongItemBindingImpl, while the album and artist rows
                // below keep their layout names in their classes.
                case  LAYOUT_RECYCLERITEMSONG: {
                    if ("layout/recycler_item_song_0".equals(tag)) {
                        return new SongItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_song is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMSONGALBUM: {
                    if ("layout/recycler_item_song_album_0".equals(tag)) {
                        return new RecyclerItemSongAlbumBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_song_album is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMSONGARTIST: {
                    if ("layout/recycler_item_song_artist_0".equals(tag)) {
                        return new RecyclerItemSongArtistBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_song_artist is invalid. Received: " + tag);
                }
                // This is the last case, value 36: recycler_item_youtube builds
                // VideoItemBindingImpl.
                case  LAYOUT_RECYCLERITEMYOUTUBE: {
                    if ("layout/recycler_item_youtube_0".equals(tag)) {
                        return new VideoItemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_youtube is invalid. Received: " + tag);
                }
            }
        }
        // Since every case above returns or throws, this is reached only for a layout id missing
        // from INTERNAL_LAYOUT_ID_LOOKUP, and such an id yields null rather than an exception.
        return null;
    }

    /**
     * Takes an array of root views, of which only the first is examined. An empty array returns
     * null before any lookup. For a known id the first view must have a tag, or a RuntimeException
     * is thrown. Every path that does not throw ends in null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This check comes first so that views[0] is never read from an empty array, which would
        // throw ArrayIndexOutOfBoundsException.
        if(views.length == 0) {
            return null;
        }
        // Same zero-means-absent rule as in the single-view getDataBinder().
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the remaining views in the array are not touched.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // The message is the same as in the single-view overload, so a missing tag is
                // reported identically whichever overload is called.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached both for unknown ids and for known ids whose first view has a tag.
        return null;
    }

    /**
     * Returns the R.layout id for a root tag "layout/<name>_0", or 0 for a tag not in the table.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0 like any unknown tag, so callers test a single sentinel.
        if (tag == null) {
            return 0;
        }
        // HashMap.get() returns null for any string not in the table, such as
        // "layout/fragment_home_1" or a tag without the "layout/" prefix.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null test must come before unboxing, because the conditional unboxes tmpVal to int
        // and a missing key would throw NullPointerException. Example: "layout/fragment_home_0"
        // yields R.layout.fragment_home, and that id passed to getDataBinder() selects case
        // LAYOUT_FRAGMENTHOME.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name of a variable id of BR, or null for an unknown id.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get() returns null for an id with no entry, so only the five BR ids put into
        // InnerBrLookup produce a name.
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Keeping the table in a nested class means it is built when convertBrIdToString() first
     * touches it, not when the outer class loads.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 5 matches the five puts below, and each value is the name of its BR
         * field spelled as a string.
         */
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(5);

        static {
            // BR._all is listed like the named variables, so it converts to "_all".
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.clickHandler, "clickHandler");
            sKeys.put(BR.header, "header");
            sKeys.put(BR.listener, "listener");
            sKeys.put(BR.viewModel, "viewModel");
        }
    }

    /**
     * Works in the reverse direction from the tag checks in getDataBinder(): each key is the exact
     * string a case compares against, and each value is an R.layout id that
     * INTERNAL_LAYOUT_ID_LOOKUP accepts. Like InnerBrLookup, it is initialized on first use, here
     * by getLayoutId().
     */
    private static class InnerLayoutIdLookup {
        /**
         * HashMap rounds the requested 36 up to a 64-slot table whose 0.75 load factor allows 48
         * entries before resizing, so all 36 entries fit without a rehash.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

        static {
            // Each key must equal, character for character, the literal in the matching
            // getDataBinder() case; otherwise getLayoutId() would return an id whose case then
            // rejects that same tag with IllegalArgumentException.
            sKeys.put("layout/activity_list_device_0", solmenia.app.chromecast.R.layout.activity_list_device);
            sKeys.put("layout/activity_main_0", solmenia.app.chromecast.R.layout.activity_main);
            sKeys.put("layout/activity_settings_0", solmenia.app.chromecast.R.layout.activity_settings);
            sKeys.put("layout/activity_slide_photo_0", solmenia.app.chromecast.R.layout.activity_slide_photo);
            sKeys.put("layout/activity_upgrade_premium_0", solmenia.app.chromecast.R.layout.activity_upgrade_premium);
            sKeys.put("layout/activity_upgrade_premium_options_0", solmenia.app.chromecast.R.layout.activity_upgrade_premium_options);
            sKeys.put("layout/content_main_0", solmenia.app.chromecast.R.layout.content_main);
            sKeys.put("layout/fragment_all_album_0", solmenia.app.chromecast.R.layout.fragment_all_album);
            sKeys.put("layout/fragment_all_media_0", solmenia.app.chromecast.R.layout.fragment_all_media);
            sKeys.put("layout/fragment_audios_0", solmenia.app.chromecast.R.layout.fragment_audios);
            sKeys.put("layout/fragment_cast_control_0", solmenia.app.chromecast.R.layout.fragment_cast_control);
            sKeys.put("layout/fragment_google_drive_0", solmenia.app.chromecast.R.layout.fragment_google_drive);
            sKeys.put("layout/fragment_google_photos_0", solmenia.app.chromecast.R.layout.fragment_google_photos);
            sKeys.put("layout/fragment_home_0", solmenia.app.chromecast.R.layout.fragment_home);
            sKeys.put("layout/fragment_image_online_0", solmenia.app.chromecast.R.layout.fragment_image_online);
            sKeys.put("layout/fragment_iptv_0", solmenia.app.chromecast.R.layout.fragment_iptv);
            sKeys.put("layout/fragment_iptv_channels_0", solmenia.app.chromecast.R.layout.fragment_iptv_channels);
            sKeys.put("layout/fragment_photos_0", solmenia.app.chromecast.R.layout.fragment_photos);
            sKeys.put("layout/fragment_screen_mirror_0", solmenia.app.chromecast.R.layout.fragment_screen_mirror);
            sKeys.put("layout/fragment_song_albums_0", solmenia.app.chromecast.R.layout.fragment_song_albums);
            sKeys.put("layout/fragment_song_artists_0", solmenia.app.chromecast.R.layout.fragment_song_artists);
            sKeys.put("layout/fragment_songs_0", solmenia.app.chromecast.R.layout.fragment_songs);
            sKeys.put("layout/fragment_videos_0", solmenia.app.chromecast.R.layout.fragment_videos);
            sKeys.put("layout/fragment_youtube_0", solmenia.app.chromecast.R.layout.fragment_youtube);
            sKeys.put("layout/recycler_item_album_0", solmenia.app.chromecast.R.layout.recycler_item_album);
            sKeys.put("layout/recycler_item_device_0", solmenia.app.chromecast.R.layout.recycler_item_device);
            sKeys.put("layout/recycler_item_google_drive_0", solmenia.app.chromecast.R.layout.recycler_item_google_drive);
            sKeys.put("layout/recycler_item_iptv_0", solmenia.app.chromecast.R.layout.recycler_item_iptv);
            sKeys.put("layout/recycler_item_m3uitem_0", solmenia.app.chromecast.R.layout.recycler_item_m3uitem);
            sKeys.put("layout/recycler_item_media_0", solmenia.app.chromecast.R.layout.recycler_item_media);
            sKeys.put("layout/recycler_item_progress_loading_0", solmenia.app.chromecast.R.layout.recycler_item_progress_loading);
            sKeys.put("layout/recycler_item_slide_0", solmenia.app.chromecast.R.layout.recycler_item_slide);
            sKeys.put("layout/recycler_item_song_0", solmenia.app.chromecast.R.layout.recycler_item_song);
            sKeys.put("layout/recycler_item_song_album_0", solmenia.app.chromecast.R.layout.recycler_item_song_album);
            sKeys.put("layout/recycler_item_song_artist_0", solmenia.app.chromecast.R.layout.recycler_item_song_artist);
            // This is the last of the 36 entries, mirroring the last put into
            // INTERNAL_LAYOUT_ID_LOOKUP.
            sKeys.put("layout/recycler_item_youtube_0", solmenia.app.chromecast.R.layout.recycler_item_youtube);
        }
    }
}

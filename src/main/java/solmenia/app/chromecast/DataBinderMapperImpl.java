package solmenia.app.chromecast;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import U.c_2;
import U.k_2;

import binding.ActivityListDeviceBindingImpl;
import binding.ActivityMainBindingImpl;
import binding.ActivitySettingsBindingImpl;
import binding.ActivitySlidePhotoBindingImpl;
import binding.ActivityUpgradePremiumBindingImpl;
import binding.ActivityUpgradePremiumOptionsBindingImpl;
import binding.ContentMainBindingImpl;
import binding.FragmentAllAlbumBindingImpl;
import binding.FragmentAllMediaBindingImpl;
import binding.FragmentAudiosBindingImpl;
import binding.FragmentCastControlBindingImpl;
import binding.FragmentGoogleDriveBindingImpl;
import binding.FragmentGooglePhotosBindingImpl;
import binding.FragmentHomeBindingImpl;
import binding.FragmentImageOnlineBindingImpl;
import binding.FragmentIptvBindingImpl;
import binding.FragmentIptvChannelsBindingImpl;
import binding.FragmentPhotosBindingImpl;
import binding.FragmentScreenMirrorBindingImpl;
import binding.FragmentSongAlbumsBindingImpl;
import binding.FragmentSongArtistsBindingImpl;
import binding.FragmentSongsBindingImpl;
import binding.FragmentVideosBindingImpl;
import binding.FragmentYoutubeBindingImpl;
import binding.RecyclerItemAlbumBindingImpl;
import binding.RecyclerItemDeviceBindingImpl;
import binding.RecyclerItemGoogleDriveBindingImpl;
import binding.RecyclerItemIptvBindingImpl;
import binding.RecyclerItemM3uitemBindingImpl;
import binding.RecyclerItemMediaBindingImpl;
import binding.RecyclerItemProgressLoadingBindingImpl;
import binding.RecyclerItemSlideBindingImpl;
import binding.RecyclerItemSongAlbumBindingImpl;
import binding.RecyclerItemSongArtistBindingImpl;
import binding.RecyclerItemSongBindingImpl;
import binding.RecyclerItemYoutubeBindingImpl;

/**
 * Maps layout resource ids to binding objects. An R.layout id is first turned into a local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, and that constant selects the case in b() that
 * builds the binding.
 */
public class DataBinderMapperImpl extends c_2 {

    /**
     * These values must stay positive and distinct. b() and c() treat 0 as "absent", because that
     * is the SparseIntArray default. Each value is also a case label in b(), so two equal values
     * would not compile.
     */
    private static final int LAYOUT_ACTIVITYLISTDEVICE = 1;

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

    private static final int LAYOUT_FRAGMENTYOUTUBE = 24;

    private static final int LAYOUT_RECYCLERITEMALBUM = 25;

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

    private static final int LAYOUT_RECYCLERITEMYOUTUBE = 36;

    /**
     * The capacity 36 equals the number of put calls below. SparseIntArray grows as needed, so
     * this is only a sizing hint.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

    static {
        // Keys are R.layout resource ids and values are the local constants above. A layout added
        // here also needs a matching case in b(); otherwise the switch matches nothing and b()
        // falls through to return null.
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.activity_list_device, LAYOUT_ACTIVITYLISTDEVICE);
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
        INTERNAL_LAYOUT_ID_LOOKUP.put(solmenia.app.chromecast.R.layout.recycler_item_youtube, LAYOUT_RECYCLERITEMYOUTUBE);
    }

    /**
     * Returns a one-element list holding the baseAdapters mapper; a new list and mapper are
     * created on each call.
     */
    @Override
    public final List<c_2> a() {
        // Capacity 1 matches the single entry added.
        ArrayList<c_2> result = new ArrayList<c_2>(1);
        // Written fully qualified because that class has the same simple name as this one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a layout id and its root view. Returns null for ids not in the table.
     * Throws RuntimeException when the view has no tag, and IllegalArgumentException when the tag
     * differs from the exact "layout/<name>_0" string for that layout.
     */
    @Override
    public final k_2 b(int layoutId, View view) {
        // SparseIntArray.get returns 0 for a key that was never put, so 0 here means the layout id
        // is not in this table. The constants start at 1 so that no real entry can be mistaken for
        // that default.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Ids missing from the table skip the tag checks entirely, so a layout from elsewhere
        // yields null here rather than an exception.
        if(localizedLayoutId > 0) {
            // The tag is read from the view passed in and checked before the switch. A null tag
            // therefore throws for every known layout, before any layout-specific string is
            // compared.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYLISTDEVICE: {
                    // Calling equals on the literal means a tag that is not a String, or that
                    // belongs to another layout, simply fails the test and reaches the
                    // IllegalArgumentException below. It never causes a ClassCastException.
                    if ("layout/activity_list_device_0".equals(tag)) {
                        return new ActivityListDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_list_device is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        // The count 6 must exceed the highest slot read below (index 5). Each slot
                        // must hold the type it is cast to, or the cast throws ClassCastException.
                        // Slots 0 and 1 are not passed to the constructor; they only have their
                        // tags cleared.
                        Object[] bindings = k_2.O(view, 6, ActivityMainBindingImpl.includes, ActivityMainBindingImpl.viewsWithIds);
                        AppBarLayout layout = (AppBarLayout) bindings[3];
                        LinearLayout layout1 = (LinearLayout) bindings[5];
                        ContentMainBindingImpl contentMain = (ContentMainBindingImpl) bindings[2];
                        Toolbar toolbar = (Toolbar) bindings[4];
                        ActivityMainBindingImpl binding = new ActivityMainBindingImpl(null, view, layout, layout1, contentMain, toolbar);
                        // -1L has all 64 bits set, so every dirty flag of the new binding starts
                        // out set.
                        binding.dirtyFlags = -1L;
                        // link the included content layout back to this binding
                        k_2 included = binding.contentMain;
                        // Guarded because the field is null when slot 2 held null; the back link
                        // is then skipped.
                        if (included != null) {
                            included.i = binding;
                        }
                        ((RelativeLayout) bindings[0]).setTag(null);
                        ((CoordinatorLayout) bindings[1]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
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
                        // No includes are passed, and the count 14 covers slots 0 to 13. Unlike
                        // the other multi-view cases, this one does not call U(view). Instead it
                        // stores the binding on the view under a fixed tag id, so any lookup of
                        // the binding from the view has to use that same id.
                        Object[] bindings = k_2.O(view, 14, null, ActivityUpgradePremiumBindingImpl.viewsWithIds);
                        ImageButton button = (ImageButton) bindings[2];
                        AppCompatButton button1 = (AppCompatButton) bindings[9];
                        AppCompatButton button2 = (AppCompatButton) bindings[12];
                        AppCompatButton button3 = (AppCompatButton) bindings[8];
                        LinearLayout layout = (LinearLayout) bindings[5];
                        RelativeLayout layout1 = (RelativeLayout) bindings[1];
                        LinearLayout layout2 = (LinearLayout) bindings[0];
                        LinearLayout layout3 = (LinearLayout) bindings[3];
                        LinearLayout layout4 = (LinearLayout) bindings[6];
                        TextView view1 = (TextView) bindings[10];
                        TextView view2 = (TextView) bindings[11];
                        TextView view3 = (TextView) bindings[13];
                        TextView view4 = (TextView) bindings[7];
                        View view5 = (View) bindings[4];
                        ActivityUpgradePremiumBindingImpl binding = new ActivityUpgradePremiumBindingImpl(null, view, button, button1, button2, button3,
                                layout, layout1, layout2, layout3, layout4, view1, view2, view3, view4, view5);
                        // As in the other cases, all dirty bits start set (-1L).
                        binding.dirtyFlags = -1L;
                        binding.rootLayout.setTag(null);
                        // 2131230921: view tag id under which the binding is stored
                        view.setTag(2131230921, binding);
                        binding.M();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for activity_upgrade_premium is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYUPGRADEPREMIUMOPTIONS: {
                    if ("layout/activity_upgrade_premium_options_0".equals(tag)) {
                        // The count 23 covers slots 0 to 22. The constructor arguments follow the
                        // constructor's own parameter order, not slot order. When editing, match
                        // each argument by its position in the constructor, not by its index here.
                        Object[] bindings = k_2.O(view, 23, null, ActivityUpgradePremiumOptionsBindingImpl.viewsWithIds);
                        ImageButton button = (ImageButton) bindings[3];
                        Button button1 = (Button) bindings[21];
                        Button button2 = (Button) bindings[17];
                        Button button3 = (Button) bindings[13];
                        Button button4 = (Button) bindings[9];
                        ImageView view1 = (ImageView) bindings[18];
                        ImageView view2 = (ImageView) bindings[14];
                        ImageView view3 = (ImageView) bindings[10];
                        LinearLayout layout = (LinearLayout) bindings[6];
                        RelativeLayout layout1 = (RelativeLayout) bindings[2];
                        LinearLayout layout2 = (LinearLayout) bindings[1];
                        RelativeLayout layout3 = (RelativeLayout) bindings[20];
                        RelativeLayout layout4 = (RelativeLayout) bindings[16];
                        RelativeLayout layout5 = (RelativeLayout) bindings[12];
                        LinearLayout layout6 = (LinearLayout) bindings[4];
                        LinearLayout layout7 = (LinearLayout) bindings[7];
                        RelativeLayout layout8 = (RelativeLayout) bindings[8];
                        TextView view4 = (TextView) bindings[19];
                        TextView view5 = (TextView) bindings[15];
                        TextView view6 = (TextView) bindings[11];
                        TextView view7 = (TextView) bindings[22];
                        View view8 = (View) bindings[5];
                        ActivityUpgradePremiumOptionsBindingImpl binding = new ActivityUpgradePremiumOptionsBindingImpl(null, view, button, button1,
                                button2, button3, button4, view1, view2, view3, layout, layout1, layout2, layout4, layout5, layout6, layout7,
                                layout8, view4, view5, view6, view7, view8);
                        // Slot 0 is only tag-cleared. The remaining slots fill the constructor
                        // arguments.
                        binding.dirtyFlags = -1L;
                        ((RelativeLayout) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for activity_upgrade_premium_options is invalid. Received: " + tag);
                }
                case  LAYOUT_CONTENTMAIN: {
                    if ("layout/content_main_0".equals(tag)) {
                        // Only slot 0 is read, so a count of 1 is enough; there are no includes
                        // and no id table.
                        Object[] bindings = k_2.O(view, 1, null, null);
                        ContentMainBindingImpl binding = new ContentMainBindingImpl(null, view, 0);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTALLALBUM: {
                    if ("layout/fragment_all_album_0".equals(tag)) {
                        // The tag comparison is the only check made before construction; a
                        // mismatched tag throws below instead.
                        return new FragmentAllAlbumBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_all_album is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTALLMEDIA: {
                    if ("layout/fragment_all_media_0".equals(tag)) {
                        return new FragmentAllMediaBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_all_media is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTAUDIOS: {
                    if ("layout/fragment_audios_0".equals(tag)) {
                        // The count 3 covers slot 0, which is tag-cleared, plus the tab layout and
                        // pager in slots 1 and 2.
                        Object[] bindings = k_2.O(view, 3, null, FragmentAudiosBindingImpl.viewsWithIds);
                        TabLayout layout = (TabLayout) bindings[1];
                        ViewPager2 pager = (ViewPager2) bindings[2];
                        FragmentAudiosBindingImpl binding = new FragmentAudiosBindingImpl(null, view, layout, pager);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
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
                        return new FragmentGoogleDriveBindingImpl(view);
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
                        // The count 15 covers slots 0 to 14. Slot 0 is cast to NestedScrollView
                        // only so its tag can be cleared.
                        Object[] bindings = k_2.O(view, 15, null, FragmentHomeBindingImpl.viewsWithIds);
                        LinearLayout layout = (LinearLayout) bindings[7];
                        LinearLayout layout1 = (LinearLayout) bindings[9];
                        LinearLayout layout2 = (LinearLayout) bindings[10];
                        LinearLayout layout3 = (LinearLayout) bindings[8];
                        LinearLayout layout4 = (LinearLayout) bindings[3];
                        LinearLayout layout5 = (LinearLayout) bindings[11];
                        LinearLayout layout6 = (LinearLayout) bindings[5];
                        LinearLayout layout7 = (LinearLayout) bindings[13];
                        LinearLayout layout8 = (LinearLayout) bindings[12];
                        RelativeLayout layout9 = (RelativeLayout) bindings[2];
                        LinearLayout layout10 = (LinearLayout) bindings[6];
                        LinearLayout layout11 = (LinearLayout) bindings[14];
                        TemplateView view1 = (TemplateView) bindings[4];
                        TextView view2 = (TextView) bindings[1];
                        FragmentHomeBindingImpl binding = new FragmentHomeBindingImpl(null, view, layout, layout1, layout2, layout3, layout4,
                                layout5, layout6, layout7, layout8, layout9, layout10, layout11, view2);
                        binding.dirtyFlags = -1L;
                        ((NestedScrollView) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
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
                        // No id table is passed. Besides slot 0, the text and recycler views
                        // stored on the binding also have their tags cleared here.
                        Object[] bindings = k_2.O(view, 3, null, null);
                        TextView view1 = (TextView) bindings[2];
                        RecyclerView view2 = (RecyclerView) bindings[1];
                        FragmentIptvBindingImpl binding = new FragmentIptvBindingImpl(null, view, view1, view2);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.textView.setTag(null);
                        binding.recyclerView.setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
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
                        // Same slot layout as the audios case: 0 is the tag-cleared container, 1
                        // the tab layout, 2 the pager.
                        Object[] bindings = k_2.O(view, 3, null, FragmentPhotosBindingImpl.viewsWithIds);
                        TabLayout layout = (TabLayout) bindings[1];
                        ViewPager2 pager = (ViewPager2) bindings[2];
                        FragmentPhotosBindingImpl binding = new FragmentPhotosBindingImpl(null, view, layout, pager);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_photos is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSCREENMIRROR: {
                    if ("layout/fragment_screen_mirror_0".equals(tag)) {
                        // The count 14 covers slots 0 to 13. The three radio buttons sit at 4, 3
                        // and 5 and are passed in that order.
                        Object[] bindings = k_2.O(view, 14, null, FragmentScreenMirrorBindingImpl.viewsWithIds);
                        AppCompatButton button = (AppCompatButton) bindings[11];
                        AppCompatButton button1 = (AppCompatButton) bindings[13];
                        Button button2 = (Button) bindings[9];
                        EditText text = (EditText) bindings[12];
                        LinearLayout layout = (LinearLayout) bindings[10];
                        RelativeLayout layout1 = (RelativeLayout) bindings[1];
                        RelativeLayout layout2 = (RelativeLayout) bindings[8];
                        RadioButton button3 = (RadioButton) bindings[4];
                        RadioButton button4 = (RadioButton) bindings[3];
                        RadioButton button5 = (RadioButton) bindings[5];
                        SegmentedGroup group = (SegmentedGroup) bindings[2];
                        TextView view1 = (TextView) bindings[6];
                        TextView view2 = (TextView) bindings[7];
                        FragmentScreenMirrorBindingImpl binding = new FragmentScreenMirrorBindingImpl(null, view, button, button1, button2, text,
                                layout, layout1, layout2, button3, button4, button5, group, view1, view2);
                        binding.dirtyFlags = -1L;
                        ((RelativeLayout) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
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
                        // Same three-slot layout as the audios and photos cases.
                        Object[] bindings = k_2.O(view, 3, null, FragmentVideosBindingImpl.viewsWithIds);
                        TabLayout layout = (TabLayout) bindings[1];
                        ViewPager2 pager = (ViewPager2) bindings[2];
                        FragmentVideosBindingImpl binding = new FragmentVideosBindingImpl(null, view, layout, pager);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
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
                case  LAYOUT_RECYCLERITEMDEVICE: {
                    if ("layout/recycler_item_device_0".equals(tag)) {
                        return new RecyclerItemDeviceBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_device is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMGOOGLEDRIVE: {
                    if ("layout/recycler_item_google_drive_0".equals(tag)) {
                        return new RecyclerItemGoogleDriveBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_google_drive is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMIPTV: {
                    if ("layout/recycler_item_iptv_0".equals(tag)) {
                        return new RecyclerItemIptvBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_iptv is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMM3UITEM: {
                    if ("layout/recycler_item_m3uitem_0".equals(tag)) {
                        return new RecyclerItemM3uitemBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_m3uitem is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMMEDIA: {
                    if ("layout/recycler_item_media_0".equals(tag)) {
                        return new RecyclerItemMediaBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_media is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMPROGRESSLOADING: {
                    if ("layout/recycler_item_progress_loading_0".equals(tag)) {
                        // The count 2 covers the container in slot 0 and the progress bar in slot
                        // 1.
                        Object[] bindings = k_2.O(view, 2, null, RecyclerItemProgressLoadingBindingImpl.viewsWithIds);
                        ProgressBar bar = (ProgressBar) bindings[1];
                        RecyclerItemProgressLoadingBindingImpl binding = new RecyclerItemProgressLoadingBindingImpl(null, view, 0);
                        binding.dirtyFlags = -1L;
                        ((LinearLayout) bindings[0]).setTag(null);
                        binding.U(view);
                        binding.M();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_progress_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMSLIDE: {
                    if ("layout/recycler_item_slide_0".equals(tag)) {
                        return new RecyclerItemSlideBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_slide is invalid. Received: " + tag);
                }
                case  LAYOUT_RECYCLERITEMSONG: {
                    if ("layout/recycler_item_song_0".equals(tag)) {
                        return new RecyclerItemSongBindingImpl(view);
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
                case  LAYOUT_RECYCLERITEMYOUTUBE: {
                    if ("layout/recycler_item_youtube_0".equals(tag)) {
                        return new RecyclerItemYoutubeBindingImpl(view);
                    }
                    throw new IllegalArgumentException("The tag for recycler_item_youtube is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns null for an empty array or an id not in the table. For a known id it requires the
     * first view to carry a tag.
     */
    @Override
    public final k_2 c(View[] views, int layoutId) {
        // Returning on an empty array comes before any other step, so views[0] below is never read
        // out of range.
        if(views.length == 0) {
            return null;
        }
        // Same zero-means-absent rule as in b().
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. A null tag there throws for any layout id in
            // the table.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}

/*
 * Runs a full-screen photo slideshow over a clone of MainActivity.playlist, starting at the
 * position passed in the intent. onCreate stores the list and the start index in a
 * CountdownViewModel, builds a pager over that list and attaches indexed navigation, touch and
 * flag handlers. LiveData observers pass the view model's paused and ready flags, and the billing
 * manager's subscriptionSupported flag, to those handlers. It then casts the item at the start
 * index and shows an interstitial ad. The options menu can end the cast session and leave the
 * screen.
 */
package solmenia.app.chromecast.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.ads.InterstitialAdManager
import adapters.SlidePhotoPagerAdapter
import app.binding.ActivitySlidePhotoBinding
import app.billing.BillingManager
import app.cast.CastManager
import app.chromecast.cloud.CountdownViewModel
import app.chromecast.viewmodel.BaseBannerAdActivity
import app.chromecast.viewmodel.PageChangeDispatcher
import app.chromecast.viewmodel.SlideFlagHandler
import app.chromecast.viewmodel.SlidePhotoCaptionTask
import app.chromecast.viewmodel.SlidePhotoNavigationClickListener
import viewmodel.SlideTouchListener
import app.support.isDarkMode
import solmenia.app.chromecast.R
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.models.MediaItem

class SlidePhotoActivity : BaseBannerAdActivity() {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var binding: ActivitySlidePhotoBinding
    /**
     * Created lazily on first access, which is the binding assignment in onCreate;
     * ViewModelProvider keeps the same instance for this activity across configuration changes.
     */
    val viewModel: CountdownViewModel by lazy { ViewModelProvider(this)[CountdownViewModel::class.java] }
    lateinit var billingClientLifecycle: BillingManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requests dark status-bar icons in light mode and light icons in dark mode, following
        // isDarkMode().
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = !isDarkMode()
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_slide_photo)
        // Set in onCreate, so the base class already has its container when onResume calls
        // loadAdaptiveBanner.
        adContainer = binding.controlsRow
        binding.viewModel = viewModel
        // Without a lifecycle owner, LiveData expressions in the layout would not update the
        // views.
        binding.setLifecycleOwner(this@SlidePhotoActivity)
        billingClientLifecycle = (application as CastApplication).billingManager
        // The clone is a shallow copy, so later changes to the shared playlist do not resize the
        // pager's list, although the MediaItem objects are shared.
        val items = MainActivity.playlist.clone() as ArrayList<MediaItem>
        // A missing extras bundle or key gives 0, so the slideshow then starts at the first photo.
        var currentIndex = intent?.extras?.getInt("position") ?: 0

        viewModel.mediaList = items
        viewModel.counter = currentIndex
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            // The bar shows the photo's name (the caption) and the stop item.
            show()
            setDisplayHomeAsUpEnabled(true)
        }
        // onCreate runs on the UI thread, so runOnUiThread runs the caption task at once instead
        // of posting it.
        runOnUiThread(SlidePhotoCaptionTask(this, 2))
        // initializing the slide show.
        binding.pager.adapter = SlidePhotoPagerAdapter(viewModel.mediaList)
        binding.pager.apply {
            // Keeps three pages on each side of the visible one built, so nearby photos are ready
            // before a swipe.
            offscreenPageLimit = 3
            // Jumps without animation to the start index; the adapter is set first so the target
            // page exists.
            setCurrentItem(viewModel.counter, false)
            registerOnPageChangeCallback(PageChangeDispatcher(this@SlidePhotoActivity, 0))
        }
        // setting button click event listeners for the slide controller.
        binding.apply {
            // The integer passed to each listener selects the action it performs; the play button
            // uses 0.
            playButton.setOnClickListener(
                SlidePhotoNavigationClickListener(this@SlidePhotoActivity, 0)
            )
            // Action 2 moves back and action 1 moves forward.
            previousButton.setOnClickListener(
                SlidePhotoNavigationClickListener(this@SlidePhotoActivity, 2)
            )
            nextButton.setOnClickListener(
                SlidePhotoNavigationClickListener(this@SlidePhotoActivity, 1)
            )
            // setup slider changes
            progressBar.setOnTouchListener(SlideTouchListener())
            // register live data listeners for state changes: paused is true while the slideshow
            // runs, and ready when its time is up on a slide.
            with(viewModel) {
                // Each observer is bound to this activity's lifecycle and builds a new
                // SlideFlagHandler, whose index selects the flag it handles.
                paused
                    .observe(
                        this@SlidePhotoActivity, {
                            SlideFlagHandler(
                                this@SlidePhotoActivity, 0
                            ).invoke(it)
                        }
                    )
                ready
                    .observe(
                        this@SlidePhotoActivity, {
                            SlideFlagHandler(
                                this@SlidePhotoActivity, 1
                            ).invoke(it)
                        }
                    )
                // This LiveData belongs to the application-wide billing manager, so its value can
                // come from billing work started outside this screen.
                billingClientLifecycle.subscriptionSupported
                    .observe(
                        this@SlidePhotoActivity, {
                            SlideFlagHandler(
                                this@SlidePhotoActivity, 2
                            ).invoke(it)
                        }
                    )
            }
            viewModel.mediaList.apply {
                // Bounds check on the start index: with 3 items and position 5, currentItem is
                // null and nothing is cast.
                var isCurrentIndexValid = viewModel.counter < this.size
                var currentItem: MediaItem? =
                    if (isCurrentIndexValid) this[viewModel.counter] else null
                // cast the item to cast manager.
                currentItem?.let { CastManager.castMedia(it) }
            }
        }
        // Show the interstitial ad.
        InterstitialAdManager.instance?.apply {
            // Runs after the first cast request, each time the activity is created.
            showInterstitial(this@SlidePhotoActivity, false, null)
        }
    }

    /**
     * Initiate the options menu.
     *
     * @param menu menu
     * @return true if success
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The inflated menu holds the stopCast item handled below.
        menuInflater.inflate(R.menu.menu_player, menu)

        return true
    }

    /**
     * Operate the click events for the options menu.
     *
     * @param item menu item
     * @return true if success
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.stopCast -> {
                // stop cast from the device.
                CastManager.stopSession()
                // Ends the session first, then closes the screen through the inherited back
                // handling.
                super.onBackPressed()
                return true
            }
            // The up arrow enabled in onCreate; it only closes the screen, and any cast session
            // keeps running.
            android.R.id.home -> {
                super.onBackPressed()
                return true
            }
        }

        // Items not handled above go to the base class.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Load the banner and reset the shared paused flag.
     */
    override fun onResume() {
        super.onResume()
        loadAdaptiveBanner()
        CastApplication.instance.skipNextPrompt = false
    }
}

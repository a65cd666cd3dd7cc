/*
 * Shows a swipeable full-screen gallery of the media items queued in MainActivity and casts the
 * one on screen. onCreate copies the queue and reads the start index from the "position" extra. It
 * stores both in SlidePhotoViewModel and builds a ViewPager over the copy. The pager listener and
 * the previous, next and play buttons keep viewModel.position, the pager and the model's current
 * page in step. LiveData flags in the model drive the visibility of the navigation and play
 * buttons. The close menu item tears down the shared CastManager session before leaving.
 */
package solmenia.app.chromecast.ui.activities

import adapters.SlidePhotoAdapter
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import cast.CastManager
import chromecast.tv.streaming.screen.share.R
import chromecast.tv.streaming.screen.share.databinding.ActivitySlidePhotoBinding
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.billing.BillingClientLifecycle
import solmenia.app.chromecast.helpers.AdsManager
import solmenia.app.chromecast.models.MediaItem
import viewmodels.SlidePhotoViewModel

class SlidePhotoActivity : BaseActivity() {
    /**
     * Created on first access with a NewInstanceFactory, so SlidePhotoViewModel needs a
     * no-argument constructor.
     */
    private val viewModel: SlidePhotoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(SlidePhotoViewModel::class.java)
    }

    private lateinit var binding: ActivitySlidePhotoBinding

    private lateinit var billingClientLifecycle: BillingClientLifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the content draw behind the status bar while insets stay stable;
        // toolbarSpace is sized below to leave room for the toolbar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding = DataBindingUtil.setContentView(this, R.layout.activity_slide_photo)
        toolbar = binding.toolbar
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        billingClientLifecycle = (application as CastApplication).getBillingClientLifecycle()
        @Suppress("UNCHECKED_CAST")
        val mediaList = MainActivity.mediaQueue.clone() as ArrayList<MediaItem>

        val bundle = intent?.extras
        var position = 0
        // With no extras, or no "position" key (getInt then returns 0), the gallery starts at the
        // first item.
        if (bundle != null) position = bundle.getInt("position")
        viewModel.mediaList = mediaList
        viewModel.position = position
        supportActionBar?.o()
        supportActionBar?.n(true)
        val params = binding.toolbarSpace.layoutParams
        // Reads the theme's actionBarSize in pixels, with 0f when it is missing; for example, 56dp
        // at density 3.0 gives 168f, so toolbarSpace becomes 168 px tall.
        val typedArray = theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val actionBarHeight = typedArray.getDimension(0, 0f)
        typedArray.recycle()
        params.height = actionBarHeight.toInt()
        // This already runs on the main thread, so the value is set at once; the observer attached
        // further down still receives it, because LiveData hands its latest value to new
        // observers.
        runOnUiThread { viewModel.showNavigation.value = true }
        val adapter = SlidePhotoAdapter(viewModel.mediaList)
        binding.viewPager.adapter = adapter
        // Keeps up to three pages on each side of the current one alive.
        binding.viewPager.offscreenPageLimit = 3
        // Passing false jumps straight to the start page without a scroll animation.
        binding.viewPager.setCurrentItem(viewModel.position, false)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // A swipe hides the play button and tells the model which page is now shown.
            override fun onPageSelected(position: Int) {
                viewModel.showPlayButton.value = false
                viewModel.setCurrentPage(position)
            }
        })
        binding.buttonPrevious.setOnClickListener {
            // Clamped at 0, so pressing previous on the first item keeps position 0 and only
            // repeats the page update.
            viewModel.position = (viewModel.position - 1).coerceAtLeast(0)
            supportActionBar?.n(true)
            binding.viewPager.setCurrentItem(viewModel.position, false)
            viewModel.showPlayButton.value = false
            viewModel.setCurrentPage(viewModel.position)
        }

        binding.buttonNext.setOnClickListener {
            // Clamped at the last index; with 5 items, position 4 + 1 = 5 becomes 4.
            viewModel.position = (viewModel.position + 1).coerceAtMost(viewModel.mediaList.size - 1)
            supportActionBar?.n(true)
            binding.viewPager.setCurrentItem(viewModel.position, false)
            viewModel.showPlayButton.value = false
            viewModel.setCurrentPage(viewModel.position)
        }
        binding.buttonPlay.setOnClickListener {
            supportActionBar?.n(true)
            viewModel.showPlayButton.value = false
            // Casts the item at viewModel.position, which the buttons keep in step with the pager.
            CastManager.castMedia(viewModel.mediaList[viewModel.position])
        }

        binding.controlLayout.setOnTouchListener { v, event -> false }
        viewModel.showNavigation.observe(this, Observer {
            binding.buttonPrevious.visibility = if (it) View.VISIBLE else View.GONE
            binding.buttonNext.visibility = if (it) View.VISIBLE else View.GONE
        })
        viewModel.showPlayButton.observe(this, Observer { if (it) binding.buttonPlay.show() else binding.buttonPlay.hide() })
        billingClientLifecycle.isPurchased.observe(this, Observer { if (it) viewModel.updatePadding() })
        // The bounds check means an index from the extras that is past the end casts nothing
        // instead of throwing.
        val mediaItem = if (viewModel.position < viewModel.mediaList.size) viewModel.mediaList[viewModel.position] else null
        if (mediaItem != null) CastManager.castMedia(mediaItem)
        updateDataGui()
        AdsManager.instance?.showInterstitialAd(this, false, null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                super.onBackPressed()

                true
            }
            R.id.menu_close -> {
                // Stops the media server and closes the launch session, then clears the shared
                // CastManager fields, so the next cast must set them up again.
                CastManager.onStopCasting?.invoke()
                val mediaServer = CastManager.mediaServer
                if (mediaServer != null) {
                    mediaServer.stop()
                    CastManager.mediaServer = null
                }
                CastManager.launchSession?.close(null)
                CastManager.launchSession = null
                CastManager.mediaControl = null
                super.onBackPressed()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the status bar is transparent again each time the screen comes
        // back, and the application is marked as being in the foreground.
        supportActionBar?.l(ColorDrawable(Color.TRANSPARENT))
        window.statusBarColor = Color.TRANSPARENT
        CastApplication.instance.isInBackground = false
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_stop, menu)
        val item = menu.findItem(R.id.menu_close)
        val icon = item.icon
        if (icon != null) {
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same resource.
            icon.mutate()
            val color = ContextCompat.getColor(applicationContext, android.R.color.white)
            // BlendModeColorFilter exists from API 29 (Q); older devices use the PorterDuff
            // overload with the same SRC_ATOP effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                icon.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
        // Returning true lets the inflated menu be shown.
        return true
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}

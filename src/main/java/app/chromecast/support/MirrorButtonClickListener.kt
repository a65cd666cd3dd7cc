/*
 * One listener class serves several mirror-screen buttons. The action ordinal given at
 * construction picks the branch on each click. Each branch works through the ScreenMirrorFragment
 * it holds (its dialog, input dialog, mirroring and scan launcher), and the tutorial branch reads
 * the shared CastManager.mirrorMode.
 */
package app.chromecast.support

import android.os.Bundle
import android.view.View
import app.cast.CastManager
import app.support.hideKeyboard
import com.journeyapps.barcodescanner.ScanOptions
import solmenia.app.chromecast.application.CastApplication
import solmenia.app.chromecast.ui.fragment.mirror.ScreenMirrorFragment
import java.util.Arrays
import model.MirrorMode
import roku.RokuKey
import roku.sendKeyEvent

/**
 * Mirror / pin / scan button handlers.
 *
 * action ordinals:
 *   0 = pin OK     → dismiss dialog, send Select, then open the input dialog, log zz_tap_ok_pin_roku_channel
 *   1 = pin Cancel → dismiss dialog, send Home, log zz_tap_cancel_pin_roku_channel
 *   2 = start mirroring
 *   3 = open the tutorial video for the current mirror mode
 *   else = log zz_tap_scan_qr_code, launch the QR code scanner
 */
class MirrorButtonClickListener(
    private val fragment: ScreenMirrorFragment,
    private val action: Int
) : View.OnClickListener {

    /**
     * The action is fixed per instance, so the same button always runs the same branch, and the
     * clicked view is ignored.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.hideKeyboard()

                fragment.dialog?.dismiss()

                sendKeyEvent(RokuKey.SELECT)

                // 50 ms after Select is sent, on the main thread, whatever fragment.dialog then
                // holds is dismissed again, and the input dialog opens.
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                    fragment.dialog?.dismiss()
                    fragment.showInputDialog()
                }, 50)

                // This event is logged at once, before the delayed input dialog appears.
                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_ok_pin_roku_channel", Bundle())
            }
            1 -> {
                fragment.dialog?.dismiss()
                sendKeyEvent(RokuKey.HOME)

                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_cancel_pin_roku_channel", Bundle())
            }
            2 -> {
                fragment.startMirroring()
            }
            3 -> {
                // The activity null check comes first because requireActivity throws when the
                // fragment is detached; a finishing activity also returns without logging.
                if (fragment.activity == null || fragment.requireActivity().isFinishing) {
                    return
                }
                // Only WEB and MIRACAST have a tutorial; any other mode, such as DIRECT, opens
                // nothing and logs nothing.
                when (CastManager.mirrorMode) {
                    MirrorMode.WEB -> {
                        CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_tutorial_web_mirror", Bundle())
                        fragment.openInChrome("http://www.youtube.com/watch?v=03cCryE2JLE")
                    }
                    MirrorMode.MIRACAST -> {
                        CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_tutorial_miracast", Bundle())
                        fragment.openInChrome("https://www.youtube.com/watch?v=3HOuRqnoNPU")
                    }
                    else -> Unit
                }
            }
            else -> {
                CastApplication.instance.firebaseAnalytics.logEvent("zz_tap_scan_qr_code", Bundle())

                // The scan accepts only QR codes, uses camera id 0, plays no beep and asks for the
                // barcode image to be kept.
                val options = ScanOptions().apply {
                    setDesiredBarcodeFormats(Arrays.asList("QR_CODE"))
                    setPrompt("Scan a qrcode")
                    setCameraId(0)
                    setBeepEnabled(false)
                    setBarcodeImageEnabled(true)
                }
                // The options go to the fragment's qrScanLauncher, which launches the
                // scanner.
                fragment.qrScanLauncher.launch(options)
            }
        }
    }
}

/*
 * Holds the thirteen views of the home layout as final fields set once by the constructor, with no
 * variables and no observed values. A static inflate builds the concrete binding from
 * R.layout.fragment_home, and callers read the fields directly after inflating.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import solmenia.app.chromecast.R;

/**
 * The fragment_home binding: the connection text, the premium banner and the feature tiles.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    public final TextView tvCastDeviceName;
    public final RelativeLayout viewFreeTrial;
    public final LinearLayout btnMirror;
    public final LinearLayout btnPhotos;
    public final LinearLayout btnVideo;
    public final LinearLayout btnMusic;
    public final LinearLayout btnIptv;
    public final LinearLayout btnGooglePhotos;
    public final LinearLayout btnAirplay;
    public final LinearLayout btnBrowser;
    public final LinearLayout btnCastWebsite;
    public final LinearLayout llTrackProgress;
    public final LinearLayout llStopCasting;

    /**
     * Eleven parameters are LinearLayout, so FragmentHomeBindingImpl must pass its slots in
     * exactly this order. A swap still compiles but points a field at the wrong view.
     */
    protected FragmentHomeBinding(DataBindingComponent bindingComponent, View root, TextView tvCastDeviceName, RelativeLayout viewFreeTrial, LinearLayout btnMirror, LinearLayout btnPhotos, LinearLayout btnVideo, LinearLayout btnMusic, LinearLayout btnIptv, LinearLayout btnGooglePhotos, LinearLayout btnAirplay, LinearLayout btnBrowser, LinearLayout btnCastWebsite, LinearLayout llTrackProgress, LinearLayout llStopCasting) {
        // 0 observed local fields, since nothing in this binding is watched for changes.
        super(bindingComponent, root, 0);
        this.tvCastDeviceName = tvCastDeviceName;
        this.viewFreeTrial = viewFreeTrial;
        this.btnMirror = btnMirror;
        this.btnPhotos = btnPhotos;
        this.btnVideo = btnVideo;
        this.btnMusic = btnMusic;
        this.btnIptv = btnIptv;
        this.btnGooglePhotos = btnGooglePhotos;
        this.btnAirplay = btnAirplay;
        this.btnBrowser = btnBrowser;
        this.btnCastWebsite = btnCastWebsite;
        this.llTrackProgress = llTrackProgress;
        this.llStopCasting = llStopCasting;
    }

    /**
     * root, when non-null, supplies layout params for the inflated tree even if attachToRoot is
     * false. The default DataBindingComponent is passed along.
     */
    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}

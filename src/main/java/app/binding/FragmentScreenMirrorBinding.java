/*
 * Typed handle for the screen mirror layout, with no variables and no watched values. It holds
 * thirteen views as final fields and a static inflate for R.layout.fragment_screen_mirror. The
 * views include a SegmentedGroup, three RadioButtons, guide and web info panels, a code field with
 * its button, and a start button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatButton;
import info.hoang8f.android.segmented.SegmentedGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import solmenia.app.chromecast.R;

/**
 * The fragment_screen_mirror binding: the mode switch (DIRECT / WEB / MIRACAST), the how-to text, the web
 * link and code rows, and the start button.
 */
public abstract class FragmentScreenMirrorBinding extends ViewDataBinding {
    public final RelativeLayout layoutSegmented;
    public final SegmentedGroup rgType;
    public final RadioButton rbTypeDirect;
    public final RadioButton rbTypeWeb;
    public final RadioButton rbTypeMiracast;
    public final RelativeLayout layoutGuide;
    public final TextView tvHowTo;
    public final RelativeLayout layoutWebInfo;
    public final Button btnOpenLink;
    public final LinearLayout layoutCode;
    public final AppCompatButton btnEnterCode;
    public final EditText edtWebId;
    public final AppCompatButton btnMirror;

    /**
     * The constructor only stores each argument. Several parameters share a type (three
     * RelativeLayouts, three RadioButtons, two AppCompatButtons), so passing them out of order
     * still compiles but binds the wrong views.
     */
    protected FragmentScreenMirrorBinding(DataBindingComponent bindingComponent, View root, RelativeLayout layoutSegmented, SegmentedGroup rgType, RadioButton rbTypeDirect, RadioButton rbTypeWeb, RadioButton rbTypeMiracast, RelativeLayout layoutGuide, TextView tvHowTo, RelativeLayout layoutWebInfo, Button btnOpenLink, LinearLayout layoutCode, AppCompatButton btnEnterCode, EditText edtWebId, AppCompatButton btnMirror) {
        // 0 observed local fields, since no value in this layout is bound to data.
        super(bindingComponent, root, 0);
        this.layoutSegmented = layoutSegmented;
        this.rgType = rgType;
        this.rbTypeDirect = rbTypeDirect;
        this.rbTypeWeb = rbTypeWeb;
        this.rbTypeMiracast = rbTypeMiracast;
        this.layoutGuide = layoutGuide;
        this.tvHowTo = tvHowTo;
        this.layoutWebInfo = layoutWebInfo;
        this.btnOpenLink = btnOpenLink;
        this.layoutCode = layoutCode;
        this.btnEnterCode = btnEnterCode;
        this.edtWebId = edtWebId;
        this.btnMirror = btnMirror;
    }

    /**
     * root supplies layout params even when attachToRoot is false. The default
     * DataBindingComponent is passed along.
     */
    public static FragmentScreenMirrorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentScreenMirrorBinding>inflateInternal(inflater, R.layout.fragment_screen_mirror, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}

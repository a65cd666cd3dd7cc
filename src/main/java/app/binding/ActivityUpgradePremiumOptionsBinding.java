package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base holding twenty-two view references for a layout with four button rows; every field is final
 * and set once in the constructor.
 */
public abstract class ActivityUpgradePremiumOptionsBinding extends ViewDataBinding {
    public final ImageButton backButton;
    public final LinearLayout firstLayout;
    public final Button firstButton;
    public final TextView textviewPriceLifetime;
    public final ImageView firstImage;
    public final RelativeLayout secondLayout;
    public final Button secondButton;
    public final TextView textviewPriceNonTrial;
    public final ImageView secondImage;
    public final LinearLayout thirdLayout;
    public final Button thirdButton;
    public final TextView textviewPriceTrial;
    public final ImageView thirdImage;
    public final RelativeLayout fourthLayout;
    public final Button fourthButton;
    public final TextView fourthText;
    public final RelativeLayout fifthLayout;
    public final LinearLayout sixthLayout;
    public final LinearLayout seventhLayout;
    public final RelativeLayout eighthLayout;
    public final RelativeLayout ninthLayout;
    public final View footerView;

    /**
     * Arguments are positional and grouped by type: back button, four buttons, three images, nine
     * layouts whose LinearLayout or RelativeLayout types must match the fields, four texts, then
     * the footer. Swapping two of the same type still compiles but binds the wrong view.
     */
    public ActivityUpgradePremiumOptionsBinding(
            DataBindingComponent bindingComponent,
            View view,
            ImageButton imageButton,
            Button button1,
            Button button2,
            Button button3,
            Button button4,
            ImageView img1,
            ImageView img2,
            ImageView img3,
            LinearLayout layout1,
            RelativeLayout layout2,
            LinearLayout layout3,
            RelativeLayout layout4,
            RelativeLayout layout5,
            LinearLayout layout6,
            LinearLayout layout7,
            RelativeLayout layout8,
            RelativeLayout layout9,
            TextView text1,
            TextView text2,
            TextView text3,
            TextView text4,
            View footer) {
        // Passes 0 as the third argument, matching subclasses whose onFieldChange handles no field and always
        // returns false.
        super(bindingComponent, view, 0);
        this.backButton = imageButton;
        this.firstButton = button1;
        this.secondButton = button2;
        this.thirdButton = button3;
        this.fourthButton = button4;
        this.firstImage = img1;
        this.secondImage = img2;
        this.thirdImage = img3;
        this.firstLayout = layout1;
        this.secondLayout = layout2;
        this.thirdLayout = layout3;
        this.fourthLayout = layout4;
        this.fifthLayout = layout5;
        this.sixthLayout = layout6;
        this.seventhLayout = layout7;
        this.eighthLayout = layout8;
        this.ninthLayout = layout9;
        this.textviewPriceLifetime = text1;
        this.textviewPriceNonTrial = text2;
        this.textviewPriceTrial = text3;
        this.fourthText = text4;
        this.footerView = footer;
    }
}

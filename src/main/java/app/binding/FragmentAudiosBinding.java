/*
 * Declares the abstract binding for the fragment_audios layout, whose static inflate hands
 * inflation to the data binding library and returns the result typed as this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import solmenia.app.chromecast.R;

/**
 * The fragment_audios binding: the tab strip and the pager of TabPagerBindingBase.
 */
public abstract class FragmentAudiosBinding extends TabPagerBindingBase {
    /**
     * Takes the tab strip and pager already found in the inflated view and passes them, with the
     * component and root, to TabPagerBindingBase.
     */
    protected FragmentAudiosBinding(DataBindingComponent bindingComponent, View view, TabLayout tabLayout, ViewPager2 viewPager) {
        super(bindingComponent, view, tabLayout, viewPager);
    }

    /**
     * Uses DataBindingUtil's default component; attachToRoot decides whether the inflated view is
     * added to root.
     */
    public static FragmentAudiosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentAudiosBinding>inflateInternal(inflater, R.layout.fragment_audios, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}

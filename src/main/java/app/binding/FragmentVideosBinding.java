/*
 * Declares the fragment_videos binding as a TabPagerBindingBase. The constructor passes the
 * binding component, the root view, the TabLayout and the ViewPager2 unchanged to that base, and
 * keeps no fields of its own. inflate builds the concrete subclass from the fragment_videos layout
 * with the default binding component.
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
 * The fragment_videos binding: the tab strip and the pager of TabPagerBindingBase.
 */
public abstract class FragmentVideosBinding extends TabPagerBindingBase {
    protected FragmentVideosBinding(DataBindingComponent bindingComponent, View view, TabLayout tabLayout, ViewPager2 viewPager) {
        super(bindingComponent, view, tabLayout, viewPager);
    }

    public static FragmentVideosBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<FragmentVideosBinding>inflateInternal(inflater, R.layout.fragment_videos, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}

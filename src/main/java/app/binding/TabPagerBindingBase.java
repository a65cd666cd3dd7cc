/*
 * Abstract binding base holding a TabLayout and a ViewPager2, both final and set once, with no
 * observed fields.
 */
package app.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class TabPagerBindingBase extends ViewDataBinding {
    public static final int ROOT_INDEX = 0;

    public final ViewPager2 viewPager;

    public final TabLayout tabLayout;

    /**
     * The tab layout comes before the pager here, the reverse of the field declarations; 0
     * observed fields go to super.
     */
    public TabPagerBindingBase(
            DataBindingComponent bindingComponent,
            View view,
            TabLayout tabLayout,
            ViewPager2 viewPager) {
        super(bindingComponent, view, 0);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}

/*
 * Holds the Upgrade Premium views as final fields, each assigned once in the constructor, with no
 * bindable variables or expressions. The class is abstract, so it is only created through a
 * subclass that passes every view in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Upgrade Premium screen views (activity_upgrade_premium): a back button, three option buttons in
 * optionsRow, a header container, three rows, four labels and a divider. No view model field is declared.
 */
public abstract class ActivityUpgradePremiumBinding extends ViewDataBinding {
	public final ImageButton backButton;
	public final AppCompatButton firstOption;
	public final AppCompatButton secondOption;
	public final AppCompatButton thirdOption;
	public final LinearLayout optionsRow;
	public final RelativeLayout headerContainer;
	public final LinearLayout firstRow;
	public final LinearLayout secondRow;
	public final LinearLayout thirdRow;
	public final TextView firstLabel;
	public final TextView secondLabel;
	public final TextView thirdLabel;
	public final TextView fourthLabel;
	/**
	 * Typed as View, so any view type can fill the divider slot.
	 */
	public final View divider;

	/**
	 * Views are stored by position. Several parameters share a type (three AppCompatButtons, three
	 * row LinearLayouts, four TextViews), so swapped arguments compile and bind the wrong view.
	 */
	public ActivityUpgradePremiumBinding(
		DataBindingComponent bindingComponent,
		View view,
		ImageButton backButton,
		AppCompatButton firstOption,
		AppCompatButton secondOption,
		AppCompatButton thirdOption,
		LinearLayout optionsRow,
		RelativeLayout headerContainer,
		LinearLayout firstRow,
		LinearLayout secondRow,
		LinearLayout thirdRow,
		TextView firstLabel,
		TextView secondLabel,
		TextView thirdLabel,
		TextView fourthLabel,
		View divider) {
		// Zero observable slots means no LiveData registration index is valid for this binding.
		super(bindingComponent, view, 0);
		this.backButton = backButton;
		this.firstOption = firstOption;
		this.secondOption = secondOption;
		this.thirdOption = thirdOption;
		this.optionsRow = optionsRow;
		this.headerContainer = headerContainer;
		this.firstRow = firstRow;
		this.secondRow = secondRow;
		this.thirdRow = thirdRow;
		this.firstLabel = firstLabel;
		this.secondLabel = secondLabel;
		this.thirdLabel = thirdLabel;
		this.fourthLabel = fourthLabel;
		this.divider = divider;
	}
}

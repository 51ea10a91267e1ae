/*
 * A LinearLayout that serves as a preference row: a title, a hint, an optional content area, and
 * dependent views that follow its state. init inflates the row, reads the title, hint and
 * background from XML, takes the subclass's default value and content view, then calls
 * readAttributes. The value lives in one field. setValue, setValueAndRefresh and requestValue
 * change it and call refresh, which runs the subclass hooks and re-applies state to the dependents
 * according to dependencyMode. A click goes to onPreferenceClick and then to the click listener.
 * Visibility calls are redirected to parentGroup when one is set.
 */
package tiny.lib.ui.preference.meta;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tiny.lib.misc.utils.StringUtil;
import tiny.lib.ui.widget.LayoutStyles;

import unnamed.Ids;
import unnamed.LayoutBuilder;
import unnamed.Layouts;

public class MetaPreference
		extends LinearLayout
		implements View.OnClickListener {

	/**
	 * Chooses how applyToChildren affects the dependent views: Enable toggles enabled, Visible
	 * switches between VISIBLE and GONE. Every constructor sets it to Enable before init runs.
	 */
	private DependencyMode dependencyMode;
	private ViewGroup parentGroup;
	private PreferenceChangeListener changeListener;

	private PreferenceClickListener clickListener;

	/**
	 * The views whose enabled or visible state follows this preference through applyToChildren.
	 */
	private List childViews;
	private LayoutInflater inflater;
	private View rootView;
	private TextView titleView;
	private TextView hintView;
	private View contentView;
	private LinearLayout contentLayout;
	private DialogState dialogState;
	private Object value;

	public MetaPreference(Context context) {
		super(context);

		dependencyMode = DependencyMode.Enable;

		init(null, 0);
	}

	public MetaPreference(Context context,
			AttributeSet attrs) {
		super(context, attrs);

		dependencyMode = DependencyMode.Enable;

		init(attrs, 0);
	}

	public MetaPreference(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		dependencyMode = DependencyMode.Enable;

		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {

		childViews = new ArrayList();
		inflater = (inflater != null) ? (inflater) : (inflater = LayoutInflater
				.from(getContext()));
		// The row is inflated without attaching it, then added below with match-parent params.
		rootView = inflater.inflate(Layouts.meta_preference, this, false);
		setOrientation(VERTICAL);
		setClickable(true);

		// This goes to super because this class's own setOnClickListener always throws. All clicks
		// therefore arrive in onClick.
		super.setOnClickListener(this);

		// A background already set from a style is kept; the list selector is used only when there
		// is none.
		if (getBackground() == null) {
			// Standard selector
			setBackgroundResource(android.R.drawable.list_selector_background);
		}

		addView(
				rootView,
				LayoutBuilder.createMarginParams(
						LayoutBuilder.MATCH_PARENT, LayoutBuilder.MATCH_PARENT
				).build()
		);

		titleView = (TextView) findViewById(Ids.title);
		hintView = (TextView) findViewById(Ids.hint);
		hintView.setPadding(7, 0, 0, 0);

		contentLayout = (LinearLayout) findViewById(Ids.content);

		// These are read in order. The title attribute overrides text when both are present, and
		// summary overrides hint.
		if (attrs != null) {
			TypedArray a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
					android.R.attr.text);
			if (a != null) {
				if (a.hasValue(0)) {
					setTitle(a.getString(0));
				}
				a.recycle();
			}

			a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
					android.R.attr.title);
			if (a != null) {
				if (a.hasValue(0)) {
					setTitle(a.getString(0));
				}
				a.recycle();
			}

			a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
					android.R.attr.hint);
			if (a != null) {
				if (a.hasValue(0)) {
					setHint(a.getString(0));
				}
				a.recycle();
			}

			a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
					android.R.attr.summary);
			if (a != null) {
				if (a.hasValue(0)) {
					setHint(a.getString(0));
				}
				a.recycle();
			}

			a = LayoutStyles.obtainStyledAttributes(getContext(), attrs,
					android.R.attr.background);
			if (a != null) {
				if (a.hasValue(0)) {
					setBackgroundResource(a.getResourceId(0, android.R.drawable.list_selector_background));
				}
				a.recycle();
			}
		}

		// These subclass hooks run from the constructor, before any subclass field initializers
		// have run. The value is set before createContentView so the content view can read it.
		// readAttributes runs before the first refresh, so it can still adjust what gets shown.
		value = getDefaultValue();
		contentView = createContentView();

		readAttributes(attrs, defStyle);

		// Without a content view, refresh is not run here and the content area keeps the
		// visibility set in the layout.
		if (contentView != null) {
			contentLayout.addView(
					contentView,
					LayoutBuilder.createMarginParams(
							LayoutBuilder.WRAP_CONTENT, LayoutBuilder.WRAP_CONTENT
					).alignRight().build()
			);
			contentLayout.setVisibility(View.VISIBLE);
			refresh();
		}
	}

	protected Object getDefaultValue() {
		return null;
	}

	protected void readAttributes(AttributeSet attrs, int defStyle) {
	}

	private void applyToChildren(boolean active) {

		boolean childrenActive;
		// Dependents are active only when this preference is enabled and the caller passes true.
		if (isEnabled() && active) {
			childrenActive = true;
		}
		else {
			childrenActive = false;
		}

		Iterator iterator = childViews.iterator();
		View child;
		while (iterator.hasNext()) {
			child = (View) iterator.next();
			if (dependencyMode == DependencyMode.Enable) {
				child.setEnabled(childrenActive);
			} else if (dependencyMode == DependencyMode.Visible) {
				child.setVisibility(childrenActive ? View.VISIBLE
						: View.GONE);
			}
		}
	}

	public final CharSequence getHint() {
		return hintView.getText();
	}

	public final void setHint(CharSequence hint) {

		// A null or empty hint hides the view so it takes no space.
		if (StringUtil.isEmpty(hint)) {
			hintView.setVisibility(View.GONE);
		}
		else {
			hintView.setVisibility(View.VISIBLE);
		}

		hintView.setText(hint);
	}

	public final CharSequence getTitle() {
		return titleView.getText();
	}

	private void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public final void setChangeListener(PreferenceChangeListener listener) {
		changeListener = listener;
	}

	boolean isInteractive() {
		return true;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		rootView.setEnabled(enabled);
		hintView.setEnabled(enabled);
		titleView.setEnabled(enabled);

		// The content children are updated first; the dependents are then re-evaluated with the
		// new enabled state.
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			contentLayout.getChildAt(i).setEnabled(enabled);
		}

		applyToChildren(isInteractive());
	}

	protected final Object getValue() {
		return value;
	}

	protected final void setValueAndRefresh(Object newValue) {
		value = newValue;
		refresh();
	}

	/**
	 * When the row is wrapped by a parent group, visibility is read from and applied to that
	 * group, so its separators appear and disappear with the row.
	 */
	public int getVisibility() {
		if (parentGroup != null) {
			return parentGroup.getVisibility();
		} else {
			return super.getVisibility();
		}
	}

	public void setVisibility(int visibility) {
		if (parentGroup != null) {
			if (parentGroup.getVisibility() != visibility) {
				parentGroup.setVisibility(visibility);
			}
		} else if (super.getVisibility() != visibility) {
			super.setVisibility(visibility);
		}
	}

	/**
	 * onPreRefresh and onPostRefresh run back to back, and the dependents are updated after both.
	 */
	private void refresh() {
		onPreRefresh();

		onPostRefresh();
		applyToChildren(isInteractive());
	}

	public final void onClick(View v) {
		this.onPreferenceClick();
		if (clickListener != null) {
			clickListener.onClick(this);
		}
	}

	protected void onPreRefresh() {
	}

	protected View createContentView() {
		return null;
	}

	protected void onPreferenceClick() {
	}

	protected void onPostRefresh() {
	}

	protected final void requestValue(Object newValue) {

		boolean success = true;

		// With no dialog state the change is accepted. With one, the change is rejected while that
		// dialog is not showing. The listener is notified only for an accepted change.
		if (dialogState != null && !dialogState.isDialogShowing()) {
			success = false;
		}

		if (success) {
			setValueAndRefresh(newValue);
			if (changeListener != null) {
				changeListener.onPreferenceChange(this);
			}
		}
	}

	/**
	 * Same effect as setValueAndRefresh. Neither calls changeListener; only requestValue does.
	 */
	protected final void setValue(Object newValue) {
		value = newValue;
		refresh();
	}

	/**
	 * Always throws. Click behavior is added by overriding onPreferenceClick, so the internal
	 * listener set in init cannot be replaced.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		throw new RuntimeException("You can't set on click listener on the "
				+ getClass().getSimpleName());
	}

	public final void setParentGroup(ViewGroup group) {

		parentGroup = group;
	}
}

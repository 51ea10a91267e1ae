/*
 * Builds an action bar in code from style ids and fills it from a menu resource. The constructor
 * creates a fixed view tree: a root row holding an image, a home area (button, icon, hidden badge,
 * spacer), a title container with a column for title and subtitle, a hidden column for grouped
 * menu items, and a column for the other items. inflateMenu turns each item into an
 * ExActionBarButton that reports clicks and submenu openings back to this bar. The bar then runs
 * the item's own handler before its own listener. Clicks on the home button, the title and the
 * home area go to one listener field each.
 */
package tiny.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tiny.lib.misc.utils.StringUtil;

import unnamed.ActionBar;
import unnamed.MenuImpl;
import unnamed.MenuItemClickListener;
import unnamed.MenuItemImpl;
import unnamed.OnMenuItemSelectedListener;
import unnamed.Styles;

public class ExActionBar extends FrameLayout implements MenuItemClickListener, ActionBar,
		View.OnClickListener, OnMenuItemSelectedListener
{
	private int menuResId;
	private MenuImpl menu;
	protected boolean spacerEnabled = true;
	
	public ExActionBar(Context context)
	{
		this(context, null, Styles.styleDefault);
	}
	
	public ExActionBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, Styles.styleDefault);
	}

	public ExActionBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// Children of the root row appear in the order they are added below: image, home area,
		// title container, group column, item column.
		rootLayout = new LinearLayout(getContext());
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleRoot, rootLayout);
		addView(rootLayout, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleRoot));

		rootLayout.addView(new ImageView(getContext(), null, Styles.styleRootImage),
				LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleRootImage));
		
		homeLayout = new LinearLayout(getContext());
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleHomeLayout, homeLayout);
		rootLayout.addView(homeLayout, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleHomeLayout));

		homeButton = new ExCompoundButton(getContext(), Styles.styleHomeButton, false);
		homeButton.setLayoutParams(LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleHomeButton));
		homeButton.setOnClickListener(this);
		// The ids -1, -2 and -3 mark the home button, the title and the home area. onClick(View)
		// tells these views apart by identity, not by id.
		homeButton.setId(-1);
		homeLayout.addView(homeButton, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleHomeButton));
		
		titleContainer = new LinearLayout(getContext());
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleTextLayout, titleContainer);
		rootLayout.addView(titleContainer, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleTextLayout));
		
		homeIcon = new ImageView(getContext(), null, Styles.styleHomeIcon);
		homeIcon.setLayoutParams(LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleHomeIcon));
		homeBadgeText = new TextView(getContext(), null, Styles.styleHomeBadge);
		homeBadgeText.setFocusable(false);
		homeBadgeText.setClickable(false);
		homeBadgeText.setVisibility(View.GONE);
		homeIcon.setFocusable(false);
		homeIcon.setClickable(false);
		homeLayout.addView(homeIcon, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleHomeIcon));
		homeLayout.addView(homeBadgeText, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleHomeBadge));
		homeLayout.setOnClickListener(this);
		homeLayout.setId(-3);
		homeLayout.setFocusable(true);
		homeLayout.setClickable(true);
		// Field initializers have already run at this point, so this reads true and a spacer
		// follows the home badge.
		if (spacerEnabled)
			addSpacer(homeLayout);

		textColumn = new LinearLayout(getContext());
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleTextLayout, textColumn);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		titleContainer.addView(textColumn, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleTextLayout));
		
		titleText = new TextView(getContext(), null, Styles.styleTitle);
		titleText.setOnClickListener(this);
		titleText.setId(-2);
		textColumn.addView(titleText, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleSubtitle));
		
		subtitleText = new TextView(getContext(), null, Styles.styleSubtitle);
		textColumn.addView(subtitleText, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleSubtitle));

		groupColumn = new LinearLayout(getContext());
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleGroupColumn, groupColumn);
		// Starts hidden. addMenuItems shows it only when a grouped item arrives, and inflateMenu
		// hides it again on each new menu.
		groupColumn.setVisibility(View.GONE);
		rootLayout.addView(groupColumn, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleGroupColumn));

		itemColumn = new LinearLayout(getContext());
		LayoutStyles.initLayoutFromStyle(getContext(), Styles.styleItemColumn, itemColumn);
		rootLayout.addView(itemColumn, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleItemColumn));
	}
	
	private View addSpacer(ViewGroup parent)
	{
		View spacer = new View(getContext(), null, Styles.styleSpacer);
		parent.addView(spacer, LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleSpacer));
		return spacer;
	}
	
	/**
	 * Sorts items by group id. An id above zero places the item in the group column with the group
	 * style and hides the title container. Any other id places it in the item column after a fresh
	 * spacer. For example, items with groups 0, 1, 0 give one group button and two item buttons,
	 * each item button preceded by a spacer, and the title is hidden. A null menu adds nothing.
	 */
	private void addMenuItems(MenuImpl menu)
	{
		if (menu != null)
		{
			for (MenuItemImpl curItem : menu)
			{
				ExActionBarButton menuItemView = null;

				if (curItem.getGroupId() > 0)
				{
					menuItemView = new ExActionBarButton(getContext(), curItem, Styles.styleGroupButton);
				}
				else
				{
					menuItemView = new ExActionBarButton(getContext(), curItem, Styles.styleItemButton);
				}
				// Both listeners are this bar. A button's clicks come back through
				// onClick(MenuItem), and its submenu openings come back through
				// onMenuItemSelected.
				menuItemView.setClickListener(this);
				menuItemView.setSubMenuListener(this);
				
				if (curItem.getGroupId() > 0)
				{
					if (titleContainer.getVisibility() == View.VISIBLE)
						titleContainer.setVisibility(View.GONE);

					groupColumn.setVisibility(View.VISIBLE);
					groupColumn.addView(menuItemView,
							LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleGroupButton));
				}
				else
				{
					addSpacer(itemColumn);
					itemColumn.addView(menuItemView,
							LayoutStyles.createLayoutParamsFromStyle(getContext(), Styles.styleItemButton));
				}
			}
		}
	}
	
	/**
	 * Only onClick(View) reads these three listeners, each for its own view. A null listener means
	 * the click is ignored.
	 */
	private OnClickListener titleClickListener;
	private OnClickListener homeButtonClickListener;
	private OnClickListener homeLayoutClickListener;
	private MenuItemClickListener itemClickListener;
	private OnMenuItemSelectedListener menuItemListener;

	private TextView titleText;
	private TextView subtitleText;
	private ExCompoundButton homeButton;
	private ImageView homeIcon;
	private TextView homeBadgeText;
	private LinearLayout homeLayout;
	private LinearLayout titleContainer;
	private LinearLayout textColumn;
	private LinearLayout groupColumn;
	private LinearLayout itemColumn;

	private LinearLayout rootLayout;

	private void setSubtitleVisible(boolean visible)
	{
		if (subtitleText != null)
			subtitleText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Passes submenu openings reported by the buttons on to the registered listener, if one is
	 * set.
	 */
	@Override
	public final void onMenuItemSelected(MenuItem item)
	{
		if (menuItemListener != null)
			menuItemListener.onMenuItemSelected(item);
	}
	
	@Override
	public void onClick(MenuItem item)
	{
		// The item's own listener goes first; when it consumes the click, the bar's listener is
		// not called.
		if (((MenuItemImpl) item).invoke())
			return;
		if (itemClickListener != null)
			itemClickListener.onClick(item);
	}
	
	@Override
	@Deprecated
	public void setOnClickListener(OnClickListener l) {}

	@Override
	public void onClick(View clicked)
	{
		// The three checks are independent. A view that matches none of them is ignored.
		if (clicked.equals(homeButton))
		{
			if (homeButtonClickListener != null)
				homeButtonClickListener.onClick(clicked);
		}
		if (clicked.equals(titleText))
		{
			if (titleClickListener != null)
				titleClickListener.onClick(clicked);
		}
		if (clicked.equals(homeLayout))
		{
			if (homeLayoutClickListener != null)
				homeLayoutClickListener.onClick(clicked);
		}
	}
	
	@Override
	public final void inflateMenu(int menuResID)
	{
		// Inflating the same resource again does nothing. A different resource replaces every
		// button, grouped and ungrouped, and shows the title again until a grouped item hides it.
		// The first call with 0 is skipped, because the field starts at 0.
		if (this.menuResId != menuResID)
		{
			itemColumn.removeAllViews();
			groupColumn.removeAllViews();
			groupColumn.setVisibility(View.GONE);
			titleContainer.setVisibility(View.VISIBLE);
			this.menuResId = menuResID;
			menu = new MenuImpl(getContext(), true);
			new MenuInflater(getContext()).inflate(menuResID, menu);
			addMenuItems(menu);
		}
	}

	@Override
	public final void setItemClickListener(MenuItemClickListener listener)
	{
		this.itemClickListener = listener;
	}

	@Override
	public final void setSubtitle(CharSequence title)
	{
		if (subtitleText != null)
		{
			// Empty text hides the subtitle instead of leaving a blank line under the title.
			if (StringUtil.isEmpty(title))
			{
				setSubtitleVisible(false);
			}
			else
			{
				setSubtitleVisible(true);
				subtitleText.setText(title);
			}
		}
	}

	@Override
	public final void setTitle(CharSequence title)
	{
		if (titleText != null)
		{
			// Hides only the title text, not its container, so the subtitle can stay visible
			// alone.
			if (StringUtil.isEmpty(title))
			{
				setTitleVisible(false);
			}
			else
			{
				setTitleVisible(true);
				titleText.setText(title);
			}
		}
	}

	@Override
	public final void setTitle(int resId)
	{
		setTitle(getContext().getString(resId));
	}
	
	@Override
	public final void hideHomeButton()
	{
		// Hides the button alone. The icon and the badge in the home area stay visible.
		homeButton.setVisibility(View.GONE);
	}
	
	@Override
	public final void hideHome()
	{
		// Hides the whole home area: button, icon, badge and spacer together.
		homeLayout.setVisibility(View.GONE);
	}

	/**
	 * Nothing to do: the bar is built in its constructor.
	 */
	@Override
	public final void init()
	{
	}

	/**
	 * Items push their state to their buttons, so only a redraw is needed.
	 */
	@Override
	public final void refresh()
	{
		invalidate();
	}

	private void setTitleVisible(boolean visible)
	{
		titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}	
}

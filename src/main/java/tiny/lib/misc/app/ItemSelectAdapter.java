/*
 * Shows a list of arbitrary objects in list and drop-down views, and leaves creating and filling
 * each row to a ViewBinder. Selected, disabled and focused items are tracked by equality. getView
 * and getDropDownView use the same binding path, which reuses the supplied view when there is one.
 * The first filter run copies the original items into dataItems, and every publish replaces items
 * with the filtered array, so later filters always search that copy. The overridden
 * notifyDataSetChanged also sets the dirty flag.
 */
package tiny.lib.misc.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ItemSelectAdapter
extends BaseAdapter
implements Filterable, InflaterProvider {

	protected ViewBinder viewBinder;

	protected int layoutRes;
	protected LayoutInflater inflater;

	/**
	 * The list currently shown; after filtering it is a fixed-size list backed by the result
	 * array.
	 */
	protected List<? extends Object> items;
	/**
	 * Copy of items made when the first filter runs; null until then, and it is what every later
	 * filter searches.
	 */
	protected List<? extends Object> dataItems;


	/**
	 * Held while the copy is created and while it is read during background filtering.
	 */
	protected final Object lock = new Object();
	private Context ctx;
	private int pendingPosition;
	private int anchorPosition;
	private int sortOrder = 0;
	private ItemFilter filter;
	private boolean dirty = true;

	CharSequence filterText = null;

	protected ArrayList<Object>
		selected, disabled, focused;

    public ItemSelectAdapter(
    		Context context, 
    		List<? extends Object> items, 
    		int resource,
    		ViewBinder binder) {

    	ctx = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        anchorPosition = pendingPosition = 0;

        // Null becomes an empty list, so getCount returns 0 instead of throwing.
        this.items = (items == null) ? new ArrayList<Object>() : items;
        sortOrder = 0;
        this.viewBinder = binder;
        layoutRes = resource;

        selected = new ArrayList<Object>();
        disabled = new ArrayList<Object>();
        focused = new ArrayList<Object>();
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        dirty = true;
    }

	@Override
	public final LayoutInflater getInflater(View view) {
		return view == null ? inflater : LayoutInflater.from(view.getContext());
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Any exception, such as one from a position out of range, gives null, which bindView
		// handles as an item-less row.
		try {
			return items.get(position);
		} catch(Exception e) {
			return null;
		}
	}

	@Override
	public final long getItemId(int position) {
		// The position is used as the id, which matches hasStableIds returning false.
		return position;
	}

    private View bindView(int position, View view, ViewGroup parent) {
        View bindView;
        final Object item = getItem(position);

        // For a null item the view is reused or created, but never bound.
        if(item == null) {
        	if(view != null) {
                bindView = view;
        	} else {
        		bindView = viewBinder.createView(this, parent);
        	}

        } else {
        	bindView = (view != null)
        			? view
        			: viewBinder.createView(this, parent);

            // the item state flags are evaluated but not handed to the binder
            getItemFlags(item);
            getItemFlags(item);
            viewBinder.bindView(item, position, bindView);
        }

        return bindView;
    }
    
    /**
     * Bit 1 means selected, 2 focused, 4 disabled; for example, an item that is selected and
     * disabled gives 5. Membership uses equals through contains.
     */
    private int getItemFlags(Object item) {
    	int flags = 0;
    	if(isSelected(item)) flags |= 1;
    	if(disabled.contains(item)) flags |= 4;
    	if(focused.contains(item)) flags |= 2;
    	return flags;
    }

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
        return bindView(position, view, parent);
	}

	@Override
	public final View getDropDownView(int position, View view, ViewGroup parent) {
        return bindView(position, view, parent);
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final int getItemViewType(int position) {
		getItem(position);
		return 0;
	}

	@Override
	public final Filter getFilter() {
		if (filter == null) {
			filter = new ItemFilter();
		}

		return filter;
	}
	
    public final void selectItem(int position) {
    	Object item = getItem(position);
    	// An item already selected is not added again, but the null returned for a bad position
    	// can be added once.
    	if(!isSelected(item))
    		selected.add(item);
    	
		notifyDataSetChanged();
    	notifyDataSetChanged();
    }

    private boolean isSelected(Object item) {
    	return selected.contains(item);
    }

    public final void clearSelection() {
    	selected.clear();
    	notifyDataSetChanged();
    }

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence filterText) {
			FilterResults results = new FilterResults();
			Object[] items;
			if (dataItems == null) {
				synchronized (lock) {
					dataItems = new ArrayList<Object>(ItemSelectAdapter.this.items);
				}
			}

			// Filtering only happens for non-empty text and a FilterableViewBinder that reports itself
			// filterable; otherwise all copied items are published.
			if (TextUtils.isEmpty(filterText) || !FilterableViewBinder.class.isInstance(viewBinder)
					|| !((FilterableViewBinder) viewBinder).isFilterable()) {
				ItemSelectAdapter.this.filterText = null;
				synchronized (lock) {
					items = dataItems.toArray(new Object[] {});
					results.values = items;
					results.count = items.length;
				}

			} else {
				ItemSelectAdapter.this.filterText = filterText.toString();
				// The cast holds because dataItems is always created as an ArrayList above.
				ArrayList<Object> values = (ArrayList<Object>) dataItems;
				int count = values.size();

				ArrayList<Object> newValues = new ArrayList<Object>(count);

				// Matches a case-insensitive substring of each item's toString, not only a prefix;
				// for example, "ap" matches "Grape". Null entries are dropped.
				String prefixString = filterText.toString().toLowerCase();

				for (int i = 0; i < count; i++) {
					Object value = values.get(i);
					if(value != null && value.toString().toLowerCase().contains(prefixString))
						newValues.add(value);
				}
				values = null;

				results.values = newValues.toArray(new Object[] {});
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, final FilterResults results) {
			// Runs on the UI thread; an empty result invalidates the data instead of notifying a
			// change.
			items = Arrays.asList((Object[]) results.values);
			if (results.count > 0) {
				notifyDataSetChanged();

			} else {
				notifyDataSetInvalidated();
			}
		}
	}
	
	public final ViewBinder getViewBinder() {
		return viewBinder;
	}
}

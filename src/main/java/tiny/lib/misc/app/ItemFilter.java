package tiny.lib.misc.app;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

 /**
 * A filter for drop down list.
 * Performs filtering and performs data set update
 * when filter context available
 */
final class ItemFilter extends Filter {
    /**
     * Adapter associated with the filter.
     */
    final ItemSelectAdapter owner;
    
    /**
     * Constructor (package level).
     * 
     * @param owner
     */
    ItemFilter(ItemSelectAdapter owner) {
        this.owner = owner;
    }

    /**
     * Keeps the items accepted by the adapter's filterable delegate;
     * an empty constraint keeps all original items
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        final FilterResults results;
        
        results = new FilterResults();
        // The last constraint is kept on the adapter.
        owner.filterText = constraint;
        
        // The unfiltered list is copied once, on the first filtering, and reused as the source
        // afterwards.
        if (owner.dataItems == null) {
            synchronized (owner.lock) {
                owner.dataItems = new ArrayList(owner.items);
            }
        }
        if (constraint != null && constraint.length() != 0) {
            // The constraint itself does not decide matches; items are kept by the delegate's
            // isFilterable alone.
            String prefixString = constraint.toString().toLowerCase();
            
            List source = owner.dataItems;
            int count;
            
            ArrayList newValues = new ArrayList(count = source.size());                
            
            for (int i = 0; i < count; i++) {
                Object e = source.get(i);

                if (owner.viewBinder instanceof FilterableViewBinder) {
                    FilterableViewBinder filterable = (FilterableViewBinder)owner.viewBinder;
                    MatchMode mode = MatchMode.ANY;
                    if (filterable.isFilterable()) {
                        newValues.add(e);
                    }
                }
            }
            
            results.values = newValues;
            results.count = newValues.size();
        } else {
            synchronized (owner.lock) {
                // A copy, so later changes to the result do not touch the original items.
                ArrayList datum = new ArrayList(owner.dataItems);
                results.values = datum;
                results.count = datum.size();
            }
        }
        
        return results;
    }

    /**
     * Rebind adapter's collection and content view for the
     * source found for the specified constraint value
     */
    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        //noinspection unchecked
        owner.items = (List)results.values;
        // Swaps the adapter's list for the result and redraws it.
        owner.notifyDataSetChanged();
    }
}

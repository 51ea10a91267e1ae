package tiny.lib.misc.app;

import android.view.View;
import android.widget.TextView;

import unnamed.ContextHolder;

/**
 * A view holder.
 * Keeps an item view and stores itself in the view's tag
 */
public class ViewHolder extends ContextHolder {
    /**
     * Current item view object.
     */
    public final View itemView;

    /**
     * Constructor.
     * 
     * @param itemView
     */
    public ViewHolder(View itemView) {
        // Throws on a null item view.
        super(itemView.getContext());
        
        this.itemView = itemView;
        // Stored in the view's tag so getHolder can find this holder later.
        itemView.setTag(this);
    }

    /**
     * Finds a view by id from the current holder view
     * 
     * @param id
     * @return found view (or null)
     */
    public final View findView(int id) {
        return itemView.findViewById(id);
    }
    
    /**
     * Shows or hides a view; does nothing for a null view
     * 
     * @param view
     * @param visible
     */
    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE, so a hidden view takes no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the text of a text view and shows it, or hides
     * the view when the text is null or empty. Does nothing
     * for a null view.
     * 
     * @param view
     * @param text
     */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            // Empty text hides the view and leaves its old text in place.
            if (text == null || text.length() == 0) {
                setVisible(view, false);
            } else {
                view.setText(text);
                setVisible(view, true);
            }
        }
    }
    
    /**
     * Returns the holder stored in the view's tag
     * 
     * @param view
     * @return the holder
     * @throws NullPointerException if the view has no tag
     */
    public static ViewHolder getHolder(View view) {
        ViewHolder holder;
        
        Object o = view.getTag();

        if (o != null) {
            // A tag of another type throws ClassCastException.
            holder = (ViewHolder)o;
        } else {
            throw new NullPointerException("View does not have holder in tag");
        }

        return holder;
    }
}

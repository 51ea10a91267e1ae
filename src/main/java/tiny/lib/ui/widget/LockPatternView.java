/*
 * A plain View with a SavedState subclass that restores its superclass state from a Parcel; its
 * Parcelable creator is a SavedStateCreator instance.
 */
package tiny.lib.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class LockPatternView extends View
{
	public LockPatternView(Context context)
	{
		super(context);
	}

	static class SavedState extends View.BaseSavedState
	{
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcel in)
		{
			super(in);
		}
	}
}

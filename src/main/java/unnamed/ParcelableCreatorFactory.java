package unnamed;

import android.os.Build;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Static factory for Parcelable.Creator instances. The returned creator is always a CreatorAdapter.
 */
public final class ParcelableCreatorFactory
{
	/**
	 * Creates a {@link Parcelable.Creator Parcelable.Creator} instance backed by the given callbacks.
	 */
	public static Parcelable.Creator createParcelableCreator(final ParcelableCompatCreatorCallbacks creator)
	{
		if (Build.VERSION.SDK_INT >= 13) {
			new ParcelCreatorAdapter(creator);
		}

		return new CreatorAdapter(creator);
	}
}

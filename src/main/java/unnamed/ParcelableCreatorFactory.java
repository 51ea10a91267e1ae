package unnamed;

import android.os.Build;
import android.os.Parcelable;

/**
 * Static factory for Parcelable.Creator instances. The returned creator is always a CreatorBase.
 */
public final class ParcelableCreatorFactory
{
	/**
	 * Creates a {@link Parcelable.Creator Parcelable.Creator} instance backed by the given callbacks.
	 */
	public static Parcelable.Creator createParcelableCreator(final CreatorCallbacks creator)
	{
		if (Build.VERSION.SDK_INT >= 13) {
			new CreatorV13(creator);
		}

		return new CreatorBase(creator);
	}
}

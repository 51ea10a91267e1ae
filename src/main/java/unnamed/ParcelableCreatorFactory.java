package unnamed;

import android.os.Build;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Static factory for Parcelable.Creator instances: a class-loader-aware ParcelCreatorAdapter from
 * API 13 on, a CreatorAdapter before.
 */
public final class ParcelableCreatorFactory
{
	/**
	 * Creates a {@link Parcelable.Creator Parcelable.Creator} instance backed by the given callbacks.
	 */
	public static Parcelable.Creator createParcelableCreator(final ParcelableCompatCreatorCallbacks creator)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return new ParcelCreatorAdapter(creator);
		}

		return new CreatorAdapter(creator);
	}
}

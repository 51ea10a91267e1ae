/*
 * Adapts ParcelableCompatCreatorCallbacks to Parcelable.ClassLoaderCreator by forwarding each call
 * to the wrapped callbacks.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class ParcelCreatorAdapter implements Parcelable.ClassLoaderCreator {
	private final ParcelableCompatCreatorCallbacks delegate;
	
	public ParcelCreatorAdapter(ParcelableCompatCreatorCallbacks delegate) {
		this.delegate = delegate;
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		// The platform variant that takes no loader is forwarded with a null class loader.
		return delegate.createFromParcel(source, null);
	}

	@Override
	public final Object createFromParcel(Parcel source, ClassLoader loader) {
		return delegate.createFromParcel(source, loader);
	}

	@Override
	public final Object[] newArray(int size) {
		return delegate.newArray(size);
	}
}

package tiny.lib.misc.preference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a VibrateType from the spec string it wrote to the parcel.
 */
final class VibrateTypeCreator implements Parcelable.Creator<VibrateType> {

	@Override
	public final VibrateType createFromParcel(Parcel parcel) {
		return new VibrateType(parcel);
	}

	@Override
	public final VibrateType[] newArray(int size) {
		return new VibrateType[size];
	}
}

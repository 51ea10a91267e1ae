/*
 * Adapts ParcelableCompatCreatorCallbacks to the platform Parcelable.Creator by forwarding both
 * creator calls.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class CreatorAdapter
  implements Parcelable.Creator
{
  final ParcelableCompatCreatorCallbacks target;

  public CreatorAdapter(ParcelableCompatCreatorCallbacks callbacks)
  {
    this.target = callbacks;
  }
  
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    // Parcelable.Creator passes no class loader, so null is handed to the callbacks.
    return this.target.createFromParcel(parcel, null);
  }
  
  @Override
  public final Object[] newArray(int size)
  {
    return this.target.newArray(size);
  }
}

/*
 * Writes itself into a Parcel as a strong binder. A MessageStub around this object is created on
 * the first write and reused after that.
 */
package app.ipc;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable
        implements Parcelable
{
    public MessageInterface binder;
    public static final Parcelable.Creator<BinderParcelable> CREATOR = new android.support.v4.media.a_2(20);

  @Override
  public final int describeContents()
  {
    return 0;
  }

  /**
   * Does nothing here; the class is not final, so a subclass can override it.
   */
  public void onMessage(int paramInt, Bundle paramBundle) {}

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // The lock means concurrent writes create only one stub, so every parcel carries the same
    // binder.
    synchronized (this)
    {
      if (binder == null) {
          binder = new MessageStub(this);
      }
      paramParcel.writeStrongBinder(binder.asBinder());
    }
  }
}

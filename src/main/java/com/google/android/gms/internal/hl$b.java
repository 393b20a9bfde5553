/*
 * Parcelable holder pairing a Status with a list of hr items, plus a version code that the public
 * constructor fixes at 1.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b
  implements SafeParcelable
{
  public static final eq CREATOR = new eq();
  public Status status;
  public List<hr> items;
  final int versionCode;
  
  public hl$b()
  {
    // The package-private constructor instead stores whatever version it is given.
    this.versionCode = 1;
  }
  
  hl$b(int version, Status status, List<hr> items)
  {
    this.versionCode = version;
    this.status = status;
    this.items = items;
  }
  
  @Override
  public int describeContents()
  {
    // Zero means the contents hold no file descriptors.
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    eq.a(this, dest, flags);
  }
}

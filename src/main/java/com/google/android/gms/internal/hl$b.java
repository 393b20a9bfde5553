package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b
  implements SafeParcelable
{
  public static final eq CREATOR = new eq();
  public Status a;
  public List<hr> b;
  final int c;
  
  public hl$b()
  {
    // New instances default to version 1; the other constructor keeps whatever version it is
    // given.
    this.c = 1;
  }
  
  hl$b(int version, Status status, List<hr> items)
  {
    this.c = version;
    this.a = status;
    this.b = items;
  }
  
  @Override
  public int describeContents()
  {
    eq localParcelCreator = CREATOR;
    return 0;
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    eq localParcelCreator = CREATOR;
    // Writing is delegated to eq, the same class as CREATOR.
    eq.a(this, dest, flags);
  }
}

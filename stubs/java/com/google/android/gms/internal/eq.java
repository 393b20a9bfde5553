// Stand-in for Play Services' internal class eq (no served Play Services jar has it):
// the Parcelable.Creator of hl$b, which also writes it to a Parcel.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class eq implements Parcelable.Creator<hl$b> {

    static void a(hl$b value, Parcel dest, int flags) {
        dest.writeInt(value.versionCode);
        dest.writeParcelable(value.status, flags);
        dest.writeList(value.items);
    }

    @Override
    @SuppressWarnings("unchecked")
    public hl$b createFromParcel(Parcel in) {
        int version = in.readInt();
        Status status = in.readParcelable(Status.class.getClassLoader());
        List<hr> items = in.readArrayList(hr.class.getClassLoader());
        return new hl$b(version, status, items);
    }

    @Override
    public hl$b[] newArray(int size) {
        return new hl$b[size];
    }
}

// Stand-in for Play Services' internal class fr (no served Play Services jar has it):
// the Parcelable.Creator of jg$a, which also writes it to a Parcel.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class fr implements Parcelable.Creator<jg$a> {

    static void a(jg$a value, Parcel dest, int flags) {
        dest.writeInt(value.e());
        dest.writeString(value.a());
        dest.writeStringList(value.d());
        dest.writeInt(value.b());
        dest.writeString(value.c());
    }

    @Override
    public jg$a createFromParcel(Parcel in) {
        int version = in.readInt();
        String tag = in.readString();
        java.util.List<String> items = in.createStringArrayList();
        int count = in.readInt();
        return new jg$a(version, tag, items, count, in.readString());
    }

    @Override
    public jg$a[] newArray(int size) {
        return new jg$a[size];
    }
}

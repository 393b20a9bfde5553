/*
 * Immutable parcelable value holding two strings, a string list, an int and a version code.
 * Reading back from a Parcel is done by the fr instance in CREATOR, and writing by fr's static
 * helper.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class jg$a implements SafeParcelable {
    public static final fr CREATOR = new fr();
    private final List<String> c;
    private final String b;
    private final int d;
    private final String e;
    private final int versionCode;

    /**
     * Items are copied into a new list, so later changes to the caller's list do not reach this
     * object; a null list throws NullPointerException.
     */
    jg$a(final int versionCode, final String tag, final List<String> items, final int count, final String tag2) {
        this.c = new ArrayList<String>();
        this.versionCode = versionCode;
        this.b = tag;
        this.c.addAll(items);
        this.d = count;
        this.e = tag2;
    }

    public String a() {
        return this.b;
    }

    public int b() {
        return this.d;
    }

    public String c() {
        return this.e;
    }

    public List<String> d() {
        // Returns a fresh copy on each call, so callers cannot change the held list.
        return new ArrayList<String>(this.c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int e() {
        return this.versionCode;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        fr.a(this, parcel, n);
    }
}

// Stand-in for Play Services' internal type hr (no served Play Services jar has it):
// the parcelable element type of hl$b's list.
package com.google.android.gms.internal;

import android.os.Parcelable;

public interface hr extends Parcelable {
}

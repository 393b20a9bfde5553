// Stand-in for Play Services' obfuscated internal type hr (pre-7.x names; no served jar has it):
// the parcelable element type of hl$b's list.
package com.google.android.gms.internal;

import android.os.Parcelable;

public interface hr extends Parcelable {
}

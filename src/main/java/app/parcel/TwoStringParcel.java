/*
 * Wraps two strings for safe-parcel transfer, written as field ids 1 and 2, which TwoStringCreator
 * reads back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TwoStringParcel extends AbstractSafeParcelable {
    /**
     * Its field ids must stay in step with writeToParcel.
     */
    public static final Parcelable.Creator<TwoStringParcel> CREATOR = new TwoStringCreator();

    private final String first;
    private final String second;


    public TwoStringParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }


    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null string is omitted, and the reader then leaves that field
        // null.
        SafeParcelWriter.writeString(dest, 1, this.first, false);

        SafeParcelWriter.writeString(dest, 2, this.second, false);

        SafeParcelWriter.finishObjectHeader(dest, token);
    }
}

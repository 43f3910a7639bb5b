/*
 * Wraps a string and an int for safe-parcel transfer. StringIntCreator reads back field ids 1 and
 * 2, which writeToParcel writes.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringIntParcel extends AbstractSafeParcelable {
    /**
     * The platform uses this to unparcel instances; its field ids must match those written below.
     */
    public static final Parcelable.Creator<StringIntParcel> CREATOR = new StringIntCreator();

    private final String text;
    private final int count;

    public StringIntParcel(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final String getText() {
        return text;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int token = SafeParcelWriter.beginObjectHeader(dest);
        // With writeNull false, a null text is left out entirely, so the reader keeps its default
        // of null.
        SafeParcelWriter.writeString(dest, 1, this.text, false);

        SafeParcelWriter.writeInt(dest, 2, this.count);

        // Completes the object header that beginObjectHeader opened, using the token it returned.
        SafeParcelWriter.finishObjectHeader(dest, token);
    }
}

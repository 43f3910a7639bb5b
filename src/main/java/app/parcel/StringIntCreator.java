package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringIntCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String text = null;
        // Stays 0 when the parcel has no field 2.
        int count = 0;

        int i = SafeParcelReader.validateObjectHeader(parcel);

        // Loops until the object's end offset. Fields may come in any order, and a repeated id
        // keeps the last value.
        while (parcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(parcel);
            int k = SafeParcelReader.getFieldId(j);
            switch (k) {
                case 1:
                    text = SafeParcelReader.createString(parcel, j);
                    break;
                case 2:
                    count = SafeParcelReader.readInt(parcel, j);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, j);
                    break;
            }
        }
        // Throws if reading overran the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new StringIntParcel(text, count);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringIntParcel[i];
    }
}

package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TwoStringCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String first = null, second= null;

        int i = SafeParcelReader.validateObjectHeader(parcel);

        // Reads fields up to the end offset from the header. Field order does not matter, and a
        // field that is absent stays null.
        while (parcel.dataPosition() < i) {
            int j = SafeParcelReader.readHeader(parcel);
            int k = SafeParcelReader.getFieldId(j);
            switch (k) {
                case 1:
					first = SafeParcelReader.createString(parcel, j);
					break;
				case 2:
					second = SafeParcelReader.createString(parcel, j);
					break;	
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still reads.
                    SafeParcelReader.skipUnknownField(parcel, j);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, i);
        return new TwoStringParcel(first, second);
    }

    @Override
    public final Object[] newArray(int i) {
        return new TwoStringParcel[i];
    }
}

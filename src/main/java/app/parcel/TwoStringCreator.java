/*
 * Rebuilds a TwoStringParcel from a safe-parcel object, mapping field id 1 to first and id 2 to
 * second. Unknown ids are skipped, and any absent field stays null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TwoStringCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String first = null, second= null;

        // Gives the end of this object's payload, which bounds the field loop.
        int end = SafeParcelReader.validateObjectHeader(parcel);

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            switch (fieldId) {
                case 1:
					first = SafeParcelReader.createString(parcel, header);
					break;
				case 2:
					second = SafeParcelReader.createString(parcel, header);
					break;	
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Checks that reading consumed exactly the object's bytes.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TwoStringParcel(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TwoStringParcel[size];
    }
}

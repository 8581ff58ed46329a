/*
 * Rebuilds a FederatedCredential from a Parcel by walking the fields of one header-framed block.
 * Id 1 gives the account id, id 2 the auth token, and any other id is skipped.
 */
package federated.auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class FederatedCredentialCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String accountId = null;
        AuthToken auth = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // the low 16 bits of the field header hold the field id
            switch ((char) readInt) {
                case 1:
                    accountId = ParcelReader.readString(parcel, readInt);
                    break;
                case 2:
                    auth = ParcelReader.readParcelable(parcel, readInt, AuthToken.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Fields absent from the parcel stay null, and ensureAtEnd checks that reading stopped at
        // the block end given by readHeader.
        ParcelReader.ensureAtEnd(parcel, end);
        return new FederatedCredential(accountId, auth);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FederatedCredential[i];
    }
}

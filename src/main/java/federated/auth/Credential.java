/*
 * Holds seven string fields of a credential and writes them to an Android Parcel as a
 * header-framed block of numbered fields, while CREATOR rebuilds instances.
 */
package federated.auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import support.ParcelWriter;

public final class Credential extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Credential> CREATOR = new CredentialCreator();

    public String accountType;

    public String familyName;

    public String givenName;

    public String id;

    public String name;

    public String password;

    public String profilePictureUri;

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // beginHeader returns the block's start position, which finishHeader needs to close the
        // block. Fields take ids 2 to 8 in a fixed order, and a reader must use the same ids, e.g.
        // id 7 for the password.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.id);
        ParcelWriter.writeString(parcel, 3, this.name);
        ParcelWriter.writeString(parcel, 4, this.givenName);
        ParcelWriter.writeString(parcel, 5, this.familyName);
        ParcelWriter.writeString(parcel, 6, this.profilePictureUri);
        ParcelWriter.writeString(parcel, 7, this.password);
        ParcelWriter.writeString(parcel, 8, this.accountType);
        ParcelWriter.finishHeader(parcel, headerStart);
    }

    public Credential() {
    }

    public Credential(String id, String name, String givenName, String familyName, String profilePictureUri, String password, String accountType) {
        this.id = id;
        this.name = name;
        this.givenName = givenName;
        this.familyName = familyName;
        this.profilePictureUri = profilePictureUri;
        this.password = password;
        this.accountType = accountType;
    }
}

/*
 * Parcelable snapshot of a Uri together with its parsed scheme, host, port, path and query, so it
 * can be handed between Android components. The Uri constructor splits the uri once. With a null
 * uri the strings stay null and the port stays 0.
 */
package com.renvozo.schemetransfer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class SchemeEntity implements Parcelable {
    public SchemeEntity(Uri uri) {
        mUri = uri;
        if (mUri != null) {
            mScheme = mUri.getScheme();
            mHost = mUri.getHost();
            mPort = mUri.getPort();
            mPath = mUri.getPath();
            mQuery = mUri.getQuery();
        }
    }

    public Uri mUri;
    public String mScheme;
    public String mHost;
    public int mPort;
    public String mPath;
    public String mQuery;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (uri, scheme, host, port, path, query) must match the read order in the
        // Parcel constructor exactly; reordering either side shifts every later field.
        dest.writeParcelable(mUri, flags);
        dest.writeString(mScheme);
        dest.writeString(mHost);
        dest.writeInt(mPort);
        dest.writeString(mPath);
        dest.writeString(mQuery);
    }

    protected SchemeEntity(Parcel in) {
        // Uri's class loader is passed so the nested Uri parcelable can be recreated.
        mUri = in.readParcelable(Uri.class.getClassLoader());
        mScheme = in.readString();
        mHost = in.readString();
        mPort = in.readInt();
        mPath = in.readString();
        mQuery = in.readString();
    }

    public static final Parcelable.Creator<SchemeEntity> CREATOR = new Parcelable.Creator<SchemeEntity>() {
        @Override
        public SchemeEntity createFromParcel(Parcel source) {
            return new SchemeEntity(source);
        }

        @Override
        public SchemeEntity[] newArray(int size) {
            return new SchemeEntity[size];
        }
    };
}

/*
 * A Parcelable carrying a base URL and a platform name between activities. The public constructor
 * points baseUrl at index.html in the facade's web UI folder; writeToParcel and the Parcel
 * constructor move the two strings in the same order.
 */
package com.renvozo.library.account.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.webview.utils.ModuleDownloadUtils;

public class AccountSdkPlatExtra implements Parcelable {

    public String baseUrl;
    public String platFormName;

    public AccountSdkPlatExtra() {
        // Uses the fixed name "index.html", unlike AccountSdkExtra, which asks the facade for its
        // index page.
        baseUrl = ModuleDownloadUtils.joinPath(AccountSdkFacade.getWebUiFolder(), "index.html");
    }

    protected AccountSdkPlatExtra(Parcel in) {
        this.baseUrl = in.readString();
        this.platFormName = in.readString();
    }

    public static final Parcelable.Creator<AccountSdkPlatExtra> CREATOR = new Parcelable.Creator<AccountSdkPlatExtra>() {
        @Override
        public AccountSdkPlatExtra createFromParcel(Parcel source) {
            return new AccountSdkPlatExtra(source);
        }

        @Override
        public AccountSdkPlatExtra[] newArray(int size) {
            return new AccountSdkPlatExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(this.baseUrl);
        dest.writeString(this.platFormName);
    }
}

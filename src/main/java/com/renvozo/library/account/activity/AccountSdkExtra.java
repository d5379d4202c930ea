/*
 * A Parcelable bundle of options for opening an account web page: account id, URLs, local module
 * details, client id, display and logout flags, user agent, and an access and refresh token pair
 * with expiry times. Both public constructors set the client id and point baseUrl at the local
 * index page. The fields then travel between activities through writeToParcel and the Parcel
 * constructor, which must write and read the same fields in the same order and with the same
 * widths.
 */
package com.renvozo.library.account.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvozo.library.account.open.AccountSdkFacade;
import com.renvozo.webview.utils.ModuleDownloadUtils;

public class AccountSdkExtra implements Parcelable {

    /**
     * -1 is the default when no account id has been set.
     */
    public int mAccountId = -1;
    public String baseUrl;
    public String url;
    public boolean mIsLocalUrl;
    public String mLocalModular;
    public String mLocalModularAssetsPath;
    /**
     * The true defaults apply only to objects built with a public constructor; the Parcel
     * constructor overwrites every field.
     */
    public boolean mIsInitMTAppClientInfo = true;
    public String mCurClientId;
    public boolean mIsInvisibleActivity = false;//是否使用 AccountSdkWebViewTransActivity 打开
    public boolean mIsNoticeLogout = true;
    public String userAgent;
    public boolean addToken = true;


    /**
     * Joins the facade's web UI folder with its index page; it is worked out again on each call,
     * so it follows any change in those values.
     */
    public static String getAccountLocalBaseUrl() {
        return ModuleDownloadUtils.joinPath(AccountSdkFacade.getWebUiFolder(), AccountSdkFacade.getIndexPage());
    }

    /**
     * The token fields are reached through the getters and setters below; the expiry longs stay 0
     * until set.
     */
    private String accessToken;
    private long accessTokenExpireAt;
    private String refreshToken;
    private long refreshTokenExpireAt;


    public AccountSdkExtra(String clientId) {
        mCurClientId = clientId;
        baseUrl = getAccountLocalBaseUrl();
    }

    /**
     * Same as the one-argument constructor, but also sets whether a token is added (true by
     * default).
     */
    public AccountSdkExtra(String clientId, boolean addToken) {
        mCurClientId = clientId;
        baseUrl = getAccountLocalBaseUrl();
        this.addToken = addToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessTokenExpireAt() {
        return accessTokenExpireAt;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getRefreshTokenExpireAt() {
        return refreshTokenExpireAt;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenExpireAt(long accessTokenExpireAt) {
        this.accessTokenExpireAt = accessTokenExpireAt;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshTokenExpireAt(long refreshTokenExpireAt) {
        this.refreshTokenExpireAt = refreshTokenExpireAt;
    }

    /**
     * Written and read last in the parcel, so a new field after it must go after it in both
     * methods.
     */
    public boolean fromLogin;


    public static final Parcelable.Creator<AccountSdkExtra> CREATOR = new Parcelable.Creator<AccountSdkExtra>() {
        @Override
        public AccountSdkExtra createFromParcel(Parcel source) {
            return new AccountSdkExtra(source);
        }

        @Override
        public AccountSdkExtra[] newArray(int size) {
            return new AccountSdkExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; a mismatch shifts every
        // later read.
        dest.writeInt(this.mAccountId);
        dest.writeString(this.baseUrl);
        dest.writeString(this.url);
        // Most booleans are written as one byte, but addToken and fromLogin as ints; the reader
        // uses readByte or readInt to match.
        dest.writeByte(this.mIsLocalUrl ? (byte) 1 : (byte) 0);
        dest.writeString(this.mLocalModular);
        dest.writeString(this.mLocalModularAssetsPath);
        dest.writeByte(this.mIsInitMTAppClientInfo ? (byte) 1 : (byte) 0);
        dest.writeString(this.mCurClientId);
        dest.writeByte(this.mIsInvisibleActivity ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsNoticeLogout ? (byte) 1 : (byte) 0);
        dest.writeString(this.userAgent);
        dest.writeInt(addToken ? 1 : 0);
        dest.writeString(this.accessToken);
        dest.writeLong(this.accessTokenExpireAt);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.refreshTokenExpireAt);
        dest.writeInt(fromLogin ? 1 : 0);
    }

    /**
     * Used by CREATOR; unlike the public constructors it does not call getAccountLocalBaseUrl, so
     * baseUrl is whatever was written.
     */
    protected AccountSdkExtra(Parcel in) {
        this.mAccountId = in.readInt();
        this.baseUrl = in.readString();
        this.url = in.readString();
        this.mIsLocalUrl = in.readByte() != 0;
        this.mLocalModular = in.readString();
        this.mLocalModularAssetsPath = in.readString();
        this.mIsInitMTAppClientInfo = in.readByte() != 0;
        this.mCurClientId = in.readString();
        this.mIsInvisibleActivity = in.readByte() != 0;
        this.mIsNoticeLogout = in.readByte() != 0;
        this.userAgent = in.readString();
        // addToken is read as equal to 1 while fromLogin is read as not 0; for the 1 or 0 that
        // writeToParcel writes both give the same result.
        this.addToken = in.readInt() == 1;
        this.accessToken = in.readString();
        this.accessTokenExpireAt = in.readLong();
        this.refreshToken = in.readString();
        this.refreshTokenExpireAt = in.readLong();
        this.fromLogin = in.readInt() != 0;
    }
}

package com.renvozo.library.account.open;

import com.renvozo.library.account.bean.AccountVipBean;

/** The signed-in user's profile as the account server returns it. */
public class AccountUserBean implements java.io.Serializable {

    private long id;
    private String screenName;
    private int country;
    private int province;
    private int city;
    private String countryName;
    private String provinceName;
    private String cityName;
    private String avatar;
    private String avatarHttps;
    private String location;
    private String gender;
    private String birthday;
    private String description;
    private long createdAt;
    private boolean hasPhone;
    private int phoneCc;
    private String phone;
    private boolean hasAssocPhone;
    private String assocPhone;
    private int assocPhoneCc;
    private long assocUid;
    private String assocPhoneEncoded;
    private String email;
    private boolean emailVerified;
    private String externalPlatforms;
    private boolean hasPassword;
    private int idcardStatus;
    private int blueVStatus;
    private int redVStatus;
    private int profileStatus;
    private int walletFlag;
    private int overseasStatus;
    private int silentLoginStatus;
    private int statusLogoffApp;
    private AccountVipBean vip;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarHttps() {
        return avatarHttps;
    }

    public void setAvatarHttps(String avatarHttps) {
        this.avatarHttps = avatarHttps;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isHasPhone() {
        return hasPhone;
    }

    public void setHasPhone(boolean hasPhone) {
        this.hasPhone = hasPhone;
    }

    public int getPhoneCc() {
        return phoneCc;
    }

    public void setPhoneCc(int phoneCc) {
        this.phoneCc = phoneCc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isHasAssocPhone() {
        return hasAssocPhone;
    }

    public void setHasAssocPhone(boolean hasAssocPhone) {
        this.hasAssocPhone = hasAssocPhone;
    }

    public String getAssocPhone() {
        return assocPhone;
    }

    public void setAssocPhone(String assocPhone) {
        this.assocPhone = assocPhone;
    }

    public int getAssocPhoneCc() {
        return assocPhoneCc;
    }

    public void setAssocPhoneCc(int assocPhoneCc) {
        this.assocPhoneCc = assocPhoneCc;
    }

    public long getAssocUid() {
        return assocUid;
    }

    public void setAssocUid(long assocUid) {
        this.assocUid = assocUid;
    }

    public String getAssocPhoneEncoded() {
        return assocPhoneEncoded;
    }

    public void setAssocPhoneEncoded(String assocPhoneEncoded) {
        this.assocPhoneEncoded = assocPhoneEncoded;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public String getExternalPlatforms() {
        return externalPlatforms;
    }

    public void setExternalPlatforms(String externalPlatforms) {
        this.externalPlatforms = externalPlatforms;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getIdcardStatus() {
        return idcardStatus;
    }

    public void setIdcardStatus(int idcardStatus) {
        this.idcardStatus = idcardStatus;
    }

    public int getBlueVStatus() {
        return blueVStatus;
    }

    public void setBlueVStatus(int blueVStatus) {
        this.blueVStatus = blueVStatus;
    }

    public int getRedVStatus() {
        return redVStatus;
    }

    public void setRedVStatus(int redVStatus) {
        this.redVStatus = redVStatus;
    }

    public int getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(int profileStatus) {
        this.profileStatus = profileStatus;
    }

    public int getWalletFlag() {
        return walletFlag;
    }

    public void setWalletFlag(int walletFlag) {
        this.walletFlag = walletFlag;
    }

    public int getOverseasStatus() {
        return overseasStatus;
    }

    public void setOverseasStatus(int overseasStatus) {
        this.overseasStatus = overseasStatus;
    }

    public int getSilentLoginStatus() {
        return silentLoginStatus;
    }

    public void setSilentLoginStatus(int silentLoginStatus) {
        this.silentLoginStatus = silentLoginStatus;
    }

    /** True once the user asked to log off this app. */
    public boolean isStatusLogoffApp() {
        return statusLogoffApp == 1;
    }

    public int getStatusLogoffApp() {
        return statusLogoffApp;
    }

    public void setStatusLogoffApp(int statusLogoffApp) {
        this.statusLogoffApp = statusLogoffApp;
    }

    public AccountVipBean getVip() {
        return vip;
    }

    public void setVip(AccountVipBean vip) {
        this.vip = vip;
    }
}

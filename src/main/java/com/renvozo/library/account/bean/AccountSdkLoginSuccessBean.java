package com.renvozo.library.account.bean;

import com.renvozo.library.account.open.AccountUserBean;
import java.util.Map;

/** What a successful login returns: the tokens, the user and the login's flags. */
public class AccountSdkLoginSuccessBean extends AccountSdkBaseBean {

    private String client_id;
    private String access_token;
    private long expires_at;
    private String refresh_token;
    private long refresh_expires_at;
    private long refresh_time;
    private String webview_token;
    private String device_login_pwd;
    private long uid;
    private String platform;
    private int typeEvent;
    private boolean show_user_info_form;
    private boolean register_process;
    private boolean need_phone;
    private boolean bind_phone_suggest;
    private String register_token;
    private AccountUserBean user;
    private long assocUid;
    private String assocPhone;
    private int assocPhoneCc;
    private String assocPhoneEncoded;
    private Map<String, AccountModuleClientBean> moduleClientBean;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getRefresh_expires_at() {
        return refresh_expires_at;
    }

    public void setRefresh_expires_at(long refresh_expires_at) {
        this.refresh_expires_at = refresh_expires_at;
    }

    public long getRefresh_time() {
        return refresh_time;
    }

    public void setRefresh_time(long refresh_time) {
        this.refresh_time = refresh_time;
    }

    public String getWebview_token() {
        return webview_token;
    }

    public void setWebview_token(String webview_token) {
        this.webview_token = webview_token;
    }

    public String getDevice_login_pwd() {
        return device_login_pwd;
    }

    public void setDevice_login_pwd(String device_login_pwd) {
        this.device_login_pwd = device_login_pwd;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getTypeEvent() {
        return typeEvent;
    }

    public void setTypeEvent(int typeEvent) {
        this.typeEvent = typeEvent;
    }

    public boolean isShow_user_info_form() {
        return show_user_info_form;
    }

    public void setShow_user_info_form(boolean show_user_info_form) {
        this.show_user_info_form = show_user_info_form;
    }

    public boolean isRegister_process() {
        return register_process;
    }

    public void setRegister_process(boolean register_process) {
        this.register_process = register_process;
    }

    public boolean isNeed_phone() {
        return need_phone;
    }

    public void setNeed_phone(boolean need_phone) {
        this.need_phone = need_phone;
    }

    public boolean isBind_phone_suggest() {
        return bind_phone_suggest;
    }

    public void setBind_phone_suggest(boolean bind_phone_suggest) {
        this.bind_phone_suggest = bind_phone_suggest;
    }

    public String getRegister_token() {
        return register_token;
    }

    public void setRegister_token(String register_token) {
        this.register_token = register_token;
    }

    public AccountUserBean getUser() {
        return user;
    }

    public void setUser(AccountUserBean user) {
        this.user = user;
    }

    public long getAssocUid() {
        return assocUid;
    }

    public void setAssocUid(long assocUid) {
        this.assocUid = assocUid;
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

    public String getAssocPhoneEncoded() {
        return assocPhoneEncoded;
    }

    public void setAssocPhoneEncoded(String assocPhoneEncoded) {
        this.assocPhoneEncoded = assocPhoneEncoded;
    }

    public Map<String, AccountModuleClientBean> getModuleClientBean() {
        return moduleClientBean;
    }

    public void setModuleClientBean(Map<String, AccountModuleClientBean> moduleClientBean) {
        this.moduleClientBean = moduleClientBean;
    }
}

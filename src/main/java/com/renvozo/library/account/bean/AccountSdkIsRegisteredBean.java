package com.renvozo.library.account.bean;

/** Whether a phone is already registered, and the accounts involved. */
public class AccountSdkIsRegisteredBean extends AccountSdkBaseBean {

    public static class ResponseInfo extends AccountSdkBaseBean {
        private int is_registered;
        private UserData user;
        private UserData current_user;

        public int getIs_registered() {
            return is_registered;
        }

        public void setIs_registered(int is_registered) {
            this.is_registered = is_registered;
        }

        public UserData getUser() {
            return user;
        }

        public void setUser(UserData user) {
            this.user = user;
        }

        public UserData getCurrent_user() {
            return current_user;
        }

        public void setCurrent_user(UserData current_user) {
            this.current_user = current_user;
        }
    }

    /** An account shown in the "phone already bound" dialog. */
    public static class UserData extends AccountSdkBaseBean {
        private String uid;
        private String screen_name;
        private String avatar;
        private String phone;
        private int phone_cc;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getScreen_name() {
            return screen_name;
        }

        public void setScreen_name(String screen_name) {
            this.screen_name = screen_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getPhone_cc() {
            return phone_cc;
        }

        public void setPhone_cc(int phone_cc) {
            this.phone_cc = phone_cc;
        }
    }
}

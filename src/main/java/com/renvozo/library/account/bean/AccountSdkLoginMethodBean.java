package com.renvozo.library.account.bean;

/** The answer to "which login methods does this phone's account have" (or a message instead). */
public class AccountSdkLoginMethodBean extends AccountSdkBaseBean {

    private ResponseBean response;

    /** A result that only carries msg. */
    public static AccountSdkLoginMethodBean create(String msg) {
        AccountSdkLoginMethodBean bean = new AccountSdkLoginMethodBean();
        ResponseBean response = new ResponseBean();
        response.setMsg(msg);
        bean.setResponse(response);
        return bean;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public static class ResponseBean extends AccountSdkBaseBean {
        private String msg;
        private MethodBean[] method_list;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public MethodBean[] getMethod_list() {
            return method_list;
        }

        public void setMethod_list(MethodBean[] method_list) {
            this.method_list = method_list;
        }
    }

    /** One login method and what it is bound to, e.g. phone and the masked number. */
    public static class MethodBean extends AccountSdkBaseBean {
        private String method;
        private String content;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

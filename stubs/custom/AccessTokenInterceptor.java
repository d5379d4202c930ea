// Stand-in for the vendor upload SDK's step that adds the caller's access token as a header.
package custom;

import chain.UploadInterceptor;

import com.renvozo.puff.PuffBean;

public class AccessTokenInterceptor implements UploadInterceptor {
    @Override
    public PuffBean intercept(PuffBean bean) {
        Object token = bean.getPuffOption().getExtra("accessToken");
        if (token != null && !String.valueOf(token).isEmpty()) {
            bean.getPuffOption().getExtraHeaders().put("Access-Token", String.valueOf(token));
        }
        return bean;
    }
}

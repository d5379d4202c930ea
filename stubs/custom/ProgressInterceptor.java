// Stand-in for the vendor upload SDK's progress step; progress is reported by the client.
package custom;

import chain.UploadInterceptor;

import com.renvozo.puff.PuffBean;

public class ProgressInterceptor implements UploadInterceptor {
    @Override
    public PuffBean intercept(PuffBean bean) {
        return bean;
    }
}

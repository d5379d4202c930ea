// Stand-in for a step of the vendor upload SDK's chain before the access token: files are read
// in place here, so the bean passes on unchanged.
package chain;

import com.renvozo.puff.PuffBean;

public class PassThroughInterceptor implements UploadInterceptor {
    @Override
    public PuffBean intercept(PuffBean bean) {
        return bean;
    }
}

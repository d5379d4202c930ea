// Stand-in for the vendor upload SDK's metadata step: the stand-in client sends no metadata, so
// the bean passes on unchanged.
package chain;

import com.renvozo.puff.PuffBean;

public class MetadataInterceptor implements UploadInterceptor {
    @Override
    public PuffBean intercept(PuffBean bean) {
        return bean;
    }
}

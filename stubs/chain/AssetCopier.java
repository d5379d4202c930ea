// Stand-in for the vendor upload SDK's step that copies an asset before upload: files are read
// in place here, so the bean passes on unchanged.
package chain;

import com.renvozo.puff.PuffBean;

public class AssetCopier implements UploadInterceptor {
    @Override
    public PuffBean intercept(PuffBean bean) {
        return bean;
    }
}

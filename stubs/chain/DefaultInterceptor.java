// Stand-in for the vendor upload SDK's last chain step; the client itself sends the bean.
package chain;

import com.renvozo.puff.PuffBean;

public class DefaultInterceptor implements UploadInterceptor {
    @Override
    public PuffBean intercept(PuffBean bean) {
        return bean;
    }
}

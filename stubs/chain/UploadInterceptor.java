// Stand-in for the vendor upload SDK's interceptor type: each one may adjust a request before
// the client uploads it.
package chain;

import com.renvozo.puff.PuffBean;

public interface UploadInterceptor {
    PuffBean intercept(PuffBean bean);
}

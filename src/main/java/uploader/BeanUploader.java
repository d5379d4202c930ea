/*
 * Uploader that can also be given a PuffBean to handle.
 */
package uploader;

import com.renvozo.puff.PuffBean;

public interface BeanUploader extends Uploader {
    void handleBean(PuffBean bean);
}

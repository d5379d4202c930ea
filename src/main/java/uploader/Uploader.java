/*
 * Contract for upload backends: init with the server and config before calling upload for each
 * task. init may report the backend's OkHttp client through the callback.
 */
package uploader;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffConfig;
import com.renvozo.puff.UploadTask;

import okhttp3.OkHttpClient;

public interface Uploader {
    void init(Puff.Server server, PuffConfig config, InitCallback callback) throws Exception;

    Puff.Response upload(UploadTask task) throws Exception;

    interface InitCallback {
        void onResult(Uploader uploader, OkHttpClient client);
    }
}

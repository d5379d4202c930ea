package network;

import com.renvozo.iab.googlepay.internal.network.api.MTApiService;
import com.talralor.genme.net.BackendHost;

import config.EnvConfig;
import http.HttpClientConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The payment server API, built once for the environment set at init. */
public class ApiClient {
    private static final ApiClient INSTANCE = new ApiClient();
    private MTApiService api;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public synchronized MTApiService getApi() {
        if (api == null) {
            OkHttpClient client = HttpClientConfig.newBuilder().addInterceptor(BackendHost.INSTANCE).build();
            api = new Retrofit.Builder()
                    .baseUrl(EnvConfig.getBaseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(MTApiService.class);
        }
        return api;
    }
}

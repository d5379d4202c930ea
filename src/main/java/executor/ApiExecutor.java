package executor;

import com.renvozo.iab.googlepay.internal.network.ApiException;
import com.renvozo.iab.googlepay.internal.network.response.base.ObjectResponse;

import network.ApiCallback;
import network.ApiRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Sends a payment server call and hands its data, server error or failure to the request's callback. */
public class ApiExecutor {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> void execute(Call<ObjectResponse<T>> call, final ApiRequest request) {
        call.enqueue(new Callback<ObjectResponse<T>>() {
            @Override
            public void onResponse(Call<ObjectResponse<T>> call, Response<ObjectResponse<T>> response) {
                ApiCallback callback = request.callback;
                if (callback == null) {
                    return;
                }
                ObjectResponse<T> body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onApiError(new ApiException(response.code(), response.message()));
                } else if (body.code != 0) {
                    callback.onApiError(new ApiException(body.code, body.msg));
                } else {
                    callback.onSuccess(body.data);
                }
            }

            @Override
            public void onFailure(Call<ObjectResponse<T>> call, Throwable t) {
                if (request.callback != null) {
                    request.callback.onError(t);
                }
            }
        });
    }
}

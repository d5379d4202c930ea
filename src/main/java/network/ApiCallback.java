package network;

import com.renvozo.iab.googlepay.internal.network.ApiException;

/** Answer of a payment server request, on the main thread. */
public abstract class ApiCallback<T> {
    public void onSuccess(T response) {
    }

    public void onApiError(ApiException e) {
    }

    public void onError(Throwable e) {
    }
}

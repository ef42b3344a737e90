/*
 * Maps Retrofit's Callback onto three hooks and turns every failure into an APIError. A subclass
 * implements only onSuccess and overrides onFail or onResponse204 when it needs them.
 */
package com.galnolix.sugeng.model.api;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 204 → onResponse204，其余 2xx → onSuccess，非 2xx 与请求失败 → onFail */
public abstract class ResponseResultCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // 204 is checked before isSuccessful because it is also 2xx but has no body to pass on.
        if (response.code() == 204) {
            onResponse204(call);
        } else if (response.isSuccessful()) {
            onSuccess(call, response.body());
        } else {
            APIError error = new APIError(response.code());
            error.errorMessage = response.message();
            try {
                // A 500 with body {"code":7,...} ends with errorCode 7, not 500. If parsing
                // throws, the HTTP status and message stay.
                ErrorBody body = new Gson().fromJson(response.errorBody().string(), ErrorBody.class);
                error.errorCode = body.code;
                error.errorMessage = body.message;
                error.errorUserMsg = body.localized_message;
            } catch (Exception e) {
                // body 不是约定的 JSON，保留 HTTP 状态
            }
            onFail(call, error);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A transport failure with no reply leaves errorCode 0 and errorUserMsg null.
        APIError error = new APIError();
        error.errorMessage = t.getMessage();
        onFail(call, error);
    }

    protected abstract void onSuccess(Call<T> call, T data);

    protected void onFail(Call<T> call, APIError error) {
    }

    protected void onResponse204(Call<T> call) {
    }

    private static class ErrorBody {
        int code;
        String message;
        String localized_message;
    }
}

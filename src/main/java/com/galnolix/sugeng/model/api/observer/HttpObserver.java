/*
 * Adapts an RxJava Observer for HTTP calls: it shows progress on subscribe, hides it on next,
 * error or completion, and routes results to _onSuccess or _onFail. Subclasses supply both
 * callbacks and may override the progress hooks, which do nothing by default.
 */
package com.galnolix.sugeng.model.api.observer;

import com.galnolix.sugeng.model.api.APIError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
        showProgressDialog();
    }

    @Override
    public void onNext(T object) {
        closeProgressDialog();
        _onSuccess(object);
    }

    /**
     * An APIError is passed on as is; a null or any other throwable is replaced by a new APIError
     * that carries no detail from e.
     */
    @Override
    public void onError(Throwable e) {
        closeProgressDialog();
        if (e != null) {
            e.printStackTrace();
            if (!(e instanceof APIError)) {
                e.printStackTrace();
                if (e.getMessage() == null) {
                    _onFail(new APIError());
                } else {
                    _onFail(new APIError());
                }
            } else {
                _onFail((APIError) e);
            }
        } else {
            _onFail(new APIError());
        }
    }

    @Override
    public void onComplete() {
        closeProgressDialog();
    }

    public abstract void _onSuccess(T object);

    public abstract void _onFail(APIError e);

    public void showProgressDialog() {

    }

    public void closeProgressDialog() {

    }
}

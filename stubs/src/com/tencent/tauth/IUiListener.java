// Stand-in for the QQ open SDK's IUiListener (see Tencent): only the answer the stand-in gives.
package com.tencent.tauth;

public interface IUiListener {
    /**
     * Only onCancel; the SDK's listener also has onComplete and onError.
     */
    void onCancel();
}

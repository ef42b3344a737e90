/*
 * Turns a payment link returned by the backend into a WeChat SDK PayReq. parseUrl splits the URL
 * into query parameters, and buildRequest copies seven named keys into the request fields.
 */
package com.galnolix.sugeng.pay.wechat;

import com.galnolix.sugeng.config.UrlParamUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

public abstract class PayRequestFactory {
    /**
     * 后台返回的支付链接
     */

    public static PayReq parseUrl(String url) {
        Map<String, String> maps = UrlParamUtils.getParams(url);
        return buildRequest(maps);
    }

    /**
     * Returns null only when the map is null. A key missing from the map leaves its field null, so
     * the request is still built but incomplete.
     */
    public static PayReq buildRequest(Map<String, String> maps) {
        PayReq req = null;
        if (maps != null) {
            req = new PayReq();
            req.appId = maps.get("appid");
            req.partnerId = maps.get("partnerid");
            req.prepayId = maps.get("prepayid");
            req.nonceStr = maps.get("noncestr");
            req.timeStamp = maps.get("timestamp");
            req.packageValue = maps.get("package");
            req.sign = maps.get("sign");
        }
        return req;
    }
}

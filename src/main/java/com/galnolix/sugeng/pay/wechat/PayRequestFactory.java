package com.galnolix.sugeng.pay.wechat;

import com.galnolix.sugeng.config.UrlParamUtils;

import java.util.Map;

/**
 * Map values are copied field by field; a missing key leaves its field null.
 */
public abstract class PayRequestFactory {
    /**
     * 后台返回的支付链接
     */

    public static b.j.b.a.e.a parseUrl(String url) {
        Map<String, String> maps = UrlParamUtils.getParams(url);
        return buildRequest(maps);
    }

    /**
     * Returns null only when maps is null.
     */
    public static b.j.b.a.e.a buildRequest(Map<String, String> maps) {
        b.j.b.a.e.a req = null;
        if (maps != null) {
            req = new b.j.b.a.e.a();
            req.c = maps.get("appid");
            req.d = maps.get("partnerid");
            req.e = maps.get("prepayid");
            req.f = maps.get("noncestr");
            req.g = maps.get("timestamp");
            req.h = maps.get("package");
            req.i = maps.get("sign");
        }
        return req;
    }
}

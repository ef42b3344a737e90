/*
 * Builds the Retrofit APIService for the host that ServerConfig currently names and caches it
 * until that host changes. The OkHttp client is built once and adds the logged-in token to every
 * request. getApi is synchronized, so two threads cannot rebuild at the same time.
 * getBookListAPIUrl goes through getApi so that its URL matches the current host.
 */
package com.galnolix.sugeng.model.api;

import android.os.Handler;
import android.os.Looper;

import com.galnolix.sugeng.app.user.UserManager;
import com.galnolix.sugeng.config.ServerConfig;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** 按 ServerConfig.serverEnv 连接后台；server_env 改变后重建 */
public class APIManager {
    /** 网页地址前缀，如 WEB_ENDPOINT + "app/agreement" */
    public static String WEB_ENDPOINT;

    private static final APIManager INSTANCE = new APIManager();

    static {
        // Runs after INSTANCE exists, so WEB_ENDPOINT is set as soon as the class loads.
        INSTANCE.getApi();
    }

    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // The token is read for each request, so login and logout take effect without
                // rebuilding the client.
                String token = UserManager.getInstance().getToken();
                Request request = chain.request();
                if (token != null) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            })
            .build();
    private String env;
    private String baseUrl;
    private APIService api;

    public static APIManager get() {
        return INSTANCE;
    }

    /** 正式域名走 https 根路径，IP 地址走 http 的 /api/ */
    public synchronized APIService getApi() {
        String serverEnv = ServerConfig.INSTANCE.getServerEnv();
        if (!serverEnv.equals(env)) {
            env = serverEnv;
            baseUrl = serverEnv.equals(ServerConfig.INSTANCE.getReleaseHost())
                    ? "https://" + serverEnv + "/" : "http://" + serverEnv + "/api/";
            WEB_ENDPOINT = baseUrl + "web/";
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    // 回调在主线程，同设备上一样（Robolectric 下 Retrofit 不会自己这样做）
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                    .build()
                    .create(APIService.class);
        }
        return api;
    }

    /** 书单地址，后接书单 id */
    public String getBookListAPIUrl() {
        getApi();
        return baseUrl + "getBookMoreList?listId=";
    }
}

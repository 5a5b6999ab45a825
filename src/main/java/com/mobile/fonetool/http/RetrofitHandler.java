package com.mobile.fonetool.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.fonetool.common.GlobalConstant;
import com.mobile.fonetool.utils.SpUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Its base URL is BaseApi.URl unless the system property
 * {@value #BASE_URL_PROPERTY} names another server (read when the instance is first built).
 */
public class RetrofitHandler {

    public static final String BASE_URL_PROPERTY = "fonetool.api.url";

    private static volatile RetrofitHandler instance;

    private final ObservableAPI apiService;

    private RetrofitHandler() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthorizationInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, BaseApi.URl))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ObservableAPI.class);
    }

    public static RetrofitHandler getInstance() {
        if (instance == null) {
            synchronized (RetrofitHandler.class) {
                if (instance == null) {
                    instance = new RetrofitHandler();
                }
            }
        }
        return instance;
    }

    public ObservableAPI getAPIService() {
        return apiService;
    }

    /**
     * An absolute URL the app calls outside the base URL (update JSON, feedback upload), moved to the
     * scheme, host and port of {@value #BASE_URL_PROPERTY} with its path kept; unchanged when the
     * property is unset.
     */
    public static String onApiServer(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null) {
            return url;
        }
        HttpUrl server = HttpUrl.get(base);
        return HttpUrl.get(url).newBuilder()
                .scheme(server.scheme()).host(server.host()).port(server.port())
                .build().toString();
    }

    /**
     * Sends the saved access token as Authorization on requests that do not set the header
     * themselves.
     */
    private static final class AuthorizationInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = SpUtil.getString("accessToken");
            if (request.header("Authorization") == null && !token.isEmpty()) {
                request = request.newBuilder().header("Authorization", token).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Reads the server's envelope {code, msg, data} into GlobalConstant.code/errorTip; a code other
     * than 0 ends the request with an error, so the observer's onFailure handles it.
     */
    private static final class ResponseConverterFactory extends BaseConverterFactory<Object> {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return responseConverter(type);
        }

        @Override
        public BaseResponseConverter<Object> responseConverter() {
            return responseConverter(Object.class);
        }

        private BaseResponseConverter<Object> responseConverter(final Type type) {
            return new BaseResponseConverter<Object>() {
                @Override
                public Object parserJson(String json) {
                    JsonElement tree = JsonParser.parseString(json);
                    if (tree.isJsonObject() && tree.getAsJsonObject().has("code")) {
                        JsonObject envelope = tree.getAsJsonObject();
                        GlobalConstant.code = envelope.get("code").getAsInt();
                        JsonElement msg = envelope.get("msg");
                        GlobalConstant.errorTip = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
                        if (GlobalConstant.code != 0) {
                            throw new IllegalStateException("code " + GlobalConstant.code + ": " + GlobalConstant.errorTip);
                        }
                    }
                    return gson.fromJson(tree, type);
                }
            };
        }
    }
}

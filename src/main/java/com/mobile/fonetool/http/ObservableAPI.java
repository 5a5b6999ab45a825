/*
 * A Retrofit service interface that describes the account, device, subscription, update and
 * feedback HTTP calls as RxJava Observables. Most calls post a JSON RequestBody with a fixed
 * Content-Type header. Calls tied to a signed-in user take the Authorization header value as their
 * first argument. Responses are wrapped in BaseResponseEntity with a typed payload, except update,
 * which yields AppVersion directly. An Observable from here can be composed with
 * RxTransformerHelper.observableIO2Main to move the call off the main thread and then subscribed
 * with a BaseObserver subclass.
 */
package com.mobile.fonetool.http;

import com.mobile.fonetool.model.AppVersion;
import com.mobile.fonetool.model.BaseResponseEntity;
import com.mobile.fonetool.model.BindDeviceEntity;
import com.mobile.fonetool.model.LoginEntity;
import com.mobile.fonetool.model.Root;
import com.mobile.fonetool.model.SubscriptionBean;
import com.mobile.fonetool.model.SubscriptionResponse;
import com.mobile.fonetool.model.generateCode;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ObservableAPI {
    //登入
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/login")
    Observable<BaseResponseEntity<LoginEntity>> login(@Body RequestBody body);
    //注册
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/register")
    Observable<BaseResponseEntity<LoginEntity>> register(@Body RequestBody body);
    //登出
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/logout")
    Observable<BaseResponseEntity<Root>> logout(@Header("Authorization") String authorization,@Body RequestBody params);
    //获取用户信息
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/detail")
    Observable<BaseResponseEntity<Root>> detail(@Header("Authorization") String authorization,@Body RequestBody params);
    //注销账号
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/delete")
    Observable<BaseResponseEntity<Root>> delete(@Header("Authorization") String authorization,@Body RequestBody params);
    //邮箱验证码
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/email")
    Observable<BaseResponseEntity> emailCode(@Body RequestBody params);
    //忘记密码
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/forgetpass")
    Observable<BaseResponseEntity> forget(@Body RequestBody params);
    //编辑账号
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/edit")
    Observable<BaseResponseEntity<Root>> edit(@Header("Authorization") String authorization,@Body RequestBody params);
    //获取绑定设备
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/devices")
    Observable<BaseResponseEntity<List<BindDeviceEntity>>> devices(@Header("Authorization") String authorization, @Body RequestBody params);
    //解绑设备
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/unbind")
    Observable<BaseResponseEntity<List<BindDeviceEntity>>> unbind(@Header("Authorization") String authorization, @Body RequestBody params);
    //激活
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/activate")
    Observable<BaseResponseEntity<SubscriptionBean>> activate(@Header("Authorization") String authorization, @Body RequestBody params);
    //获取会员订阅状态
    @Headers({"Content-Type: application/json"})
    @POST("order/v1/subscription")
    Observable<BaseResponseEntity<SubscriptionBean>> subscription(@Header("Authorization") String authorization, @Body RequestBody params);

    //获取会员订阅状态
    @Headers({"Content-Type: application/json"})
    @POST("order/v1/subscription")
    Observable<BaseResponseEntity<SubscriptionResponse>> iosSubscription(@Header("Authorization") String authorization, @Body RequestBody params);
    //取消会员订阅
    @Headers({"Content-Type: application/json"})
    @POST("order/v1/cancel/subscription")
    Observable<BaseResponseEntity<SubscriptionBean>> cancelSubscription(@Header("Authorization") String authorization, @Body RequestBody params);
    //生成用户验证码
    @Headers({"Content-Type: application/json"})
    @POST("usercenter/v1/generateCode")
    Observable<BaseResponseEntity<generateCode>> generateCode(@Header("Authorization") String authorization, @Body RequestBody params);
    //获取版本更新
    @GET
    Observable<AppVersion> update(@Url String url);
    //上传数据及文件
    @Multipart
    @POST
    Observable<BaseResponseEntity> sendData(@Url String url,
                                             @Part("category") int category,
                                             @Part("content") String content,
                                             @Part("email") String email,
                                             @Part("platform") int platform,
                                             @Part("product") int product,
                                             @Part("ptype") int ptype,
                                             @Part("pversion") String pversion,
                                             @Part MultipartBody.Part file);
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL. For example, with a base ending in /api/, the request goes to
     * /message rather than /api/message.
     */
    @GET("/message")
    Observable<BaseResponseEntity> getMessage();
}

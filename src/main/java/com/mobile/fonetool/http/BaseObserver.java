/*
 * An RxJava observer base that brackets each request with start and end hooks and hands the
 * outcome to a subclass. onSubscribe calls onRequestStart. Both onNext and onError call
 * onRequestEnd before calling onSuccess or onFailure, so the progress hooks always close before
 * the subclass callback runs. onError turns the exception into a user-facing message before
 * passing it to onFailure.
 */
package com.mobile.fonetool.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * <pre>
 *     说明  :  Rxjava 回调 , 作为最上层的Observer
 *             需要的功能 : 网络请求错误的处理,子类可以选择处理错误信息, onSuccess 回调
 *               1. 请求开始的时候, 显示一个ProgressDialog
 *               2. 结束的时候, 关闭这个ProgressDialog
 * </pre>
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected Context mContext;

    public BaseObserver() {

    }

    public BaseObserver(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Runs as soon as the subscription is made, before any item or error arrives.
        onRequestStart();
    }

    @Override
    public void onNext(T tBaseEntity) {

        // Ends the request first so the progress hook closes before the subclass sees the item.
        // This runs again for each emitted item.
        onRequestEnd();

        onSuccess(tBaseEntity);
    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
        Log.e("ContentValues", "onError: "+e );
        // This is the default message for errors not matched below. Each network exception type
        // replaces it with the timeout message.
        String errorMsg = "Oops, something went wrong. Please try again.";
        try {
            if (e instanceof ConnectException) {
                errorMsg = "Oops, connection timeout, please try again later";
            } else if (e instanceof TimeoutException) {
                errorMsg = "Oops, connection timeout, please try again later";
            } else if (e instanceof NetworkErrorException) {
                errorMsg = "Oops, connection timeout, please try again later";
            } else if (e instanceof UnknownHostException) {
                errorMsg = "Oops, connection timeout, please try again later";
            } else if (e instanceof SocketTimeoutException) {
                errorMsg = "Oops, connection timeout, please try again later";
            }else if(e.getMessage() != null && e.getMessage().contains("502")){
                ToastUtils.showShort("服务器的连接异常,请稍后重试");
            }else if(e.getMessage() != null && e.getMessage().contains("521")){
                ToastUtils.showShort("服务器的连接异常,请稍后重试");
            }
            // Reached for every error. An exception thrown inside onFailure is caught and printed
            // here instead of being propagated.
            onFailure(errorMsg);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
    }


    protected abstract void onSuccess(T t);

    protected abstract void onFailure(String error);

    /**
     * 请求开始的时候
     */
    protected void onRequestStart() {
        showProgressDialog();
    }

    /**
     * 请求结束的时候
     */
    protected void onRequestEnd() {
        closeProgressDialog();
    }

    /**
     * 显示一个ProgressDialog
     */
    public void showProgressDialog() {

    }

    /**
     * 关闭ProgressDialog
     */
    public void closeProgressDialog() {

    }
}

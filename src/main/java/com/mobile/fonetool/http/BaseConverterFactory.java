/*
 * A Retrofit converter factory. Each subclass supplies one response converter, which is used for
 * every response type. Request bodies are left to Retrofit's default handling.
 */
package com.mobile.fonetool.http;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class BaseConverterFactory<T> extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The requested type and annotations are ignored, so the same converter decodes every
        // response, whatever type the interface method declares.
        return responseConverter();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The base factory returns null here, so Retrofit moves on to the next registered factory
        // to convert request bodies.
        return super.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
    public abstract BaseResponseConverter<T> responseConverter();
}

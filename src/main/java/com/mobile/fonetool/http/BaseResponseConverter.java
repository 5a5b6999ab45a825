/*
 * A Retrofit response converter that reads the whole body as one string and hands it to the
 * subclass's JSON parser.
 */
package com.mobile.fonetool.http;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public abstract class BaseResponseConverter<T> implements Converter<ResponseBody, T> {

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parserJson(value.string());
    }

    public abstract T parserJson(String json);
}

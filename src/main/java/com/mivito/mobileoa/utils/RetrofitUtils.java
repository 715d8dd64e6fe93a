/*
 * Keeps two cached Retrofit clients for the backend. Both use the RxJava call adapter: one
 * converts bodies with fastjson, the other passes plain strings. Each is built lazily and rebuilt
 * when Constants.BASE_URL differs from the base URL it was built with.
 */
package com.mivito.mobileoa.utils;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit clients of the backend at Constants.BASE_URL: JSON bodies through fastjson, or bare text.
 */
public class RetrofitUtils {
    private static Retrofit instance;
    private static Retrofit stringInstance;

    public static synchronized Retrofit getInstance() {
        // Comparing with the current constant lets a changed server address take effect on the
        // next call. synchronized stops two threads from building two clients at once.
        if (instance == null || !instance.baseUrl().toString().equals(Constants.BASE_URL)) {
            instance = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .build();
        }
        return instance;
    }

    public static synchronized Retrofit getStringInstance() {
        // Same rebuild rule as getInstance; the scalars converter lets service methods declare
        // String bodies.
        if (stringInstance == null || !stringInstance.baseUrl().toString().equals(Constants.BASE_URL)) {
            stringInstance = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
        }
        return stringInstance;
    }
}

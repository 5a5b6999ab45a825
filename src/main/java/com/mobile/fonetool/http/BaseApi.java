/*
 * Holds constant base address strings for the HTTP layer: two API endpoints and one other base
 * address.
 */
package com.mobile.fonetool.http;

public class BaseApi {
    public static final String URl = "https://account.vendor.example/api/";
    public static final String TEST_URl = "https://test-env.vendor.example/api/";
    public static final String BASE_URL = " https://sn.softvendor.example/";

}

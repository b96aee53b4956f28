/*
 * Turns the error body of a Retrofit response into a coupon error bean, with one method for each
 * bean type. Each method reads the body text and maps it with Gson through GsonInstrumentation.
 */
package com.huawei.musicsdk.ability.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.musicsdk.request.bean.MyCouponError;
import com.huawei.musicsdk.request.bean.RedeemCouponError;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.IOException;

import retrofit2.Response;

/**
 * <pre>
 *     Error response parsing class
 * </pre>
 */
public class ErrorUtils {

    public static MyCouponError parseErrorMyCoupon(Response<?> response) {
        Gson gson = new GsonBuilder().create();
        // This empty bean is the value returned when reading the body throws IOException, so in
        // that case callers get a bean instead of null.
        MyCouponError myCouponError = new MyCouponError();
        String myCouponErrorBodyStr = null;
        try {
            myCouponErrorBodyStr = response.errorBody().string();
            myCouponError = GsonInstrumentation.fromJson(gson, myCouponErrorBodyStr, MyCouponError.class);
        } catch (IOException e) {
        }
        return myCouponError;
    }

    public static RedeemCouponError parseErrorRedeemCoupon(Response<?> response) {
        Gson gson = new GsonBuilder().create();
        // As above, an empty RedeemCouponError is returned if reading the error body fails with
        // IOException.
        RedeemCouponError redeemCouponError = new RedeemCouponError();
        String redeemCouponErrorBodyStr = null;
        try {
            redeemCouponErrorBodyStr = response.errorBody().string();
            redeemCouponError = GsonInstrumentation.fromJson(gson, redeemCouponErrorBodyStr, RedeemCouponError.class);
        } catch (IOException e) {
        }
        return redeemCouponError;
    }
}

/*
 * Sends analytics and client-event reports through HttpRequests.requestWithDefaults and parses
 * each reply into an ApiResponse, whose success flag decides whether a success line or an error
 * line is logged. sendEvent is the general path, and postEvent defers it onto the main thread. The
 * two report methods also clean up local stores once a reply arrives. A reply with a nonzero errno
 * still counts as delivered for the stores, so only transport failures leave a stored network
 * diagnosis in place, while a failed Lua error report is handed to LuaErrorStore.update instead.
 */
package com.s.core.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.s.core.data.NetworkConfigStore;
import com.s.core.data.LuaErrorStore;
import com.s.core.http.HttpRequests;
import com.s.core.http.NetworkCallback;
import com.s.core.model.ApiResponse;
import com.s.core.model.NetworkDiagnosis;
import com.s.core.settings.Logger;

import java.util.HashMap;
import java.util.Map;

public final class NetworkRequest {

    /**
     * The callback fires only when the server reports errno 0; a server-side error or a transport
     * failure is just logged, so callers cannot use the callback to learn about failure.
     */
    public static void sendEvent(final Context context, final String eventName, Map<String, String> params, final AnalyticsCallback callback) {
        HttpRequests.requestWithDefaults(context, 2, eventName, params, new NetworkCallback() {
            @Override
            public void onSuccess(String rspStr) {
                ApiResponse apiResponse = new ApiResponse(rspStr);
                if (apiResponse.success) {
                    Logger.info("Analytics " + eventName + " 提交成功");
                    if (callback != null) {
                        callback.onSuccess(apiResponse);
                    }
                } else {
                    Logger.error("Analytics " + eventName + " 提交失败，error is " + apiResponse.errmsg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Logger.error("Analytics " + eventName + " 提交失败，error is " + errorMsg);
            }
        });
    }

    /**
     * Posting to the main looper makes sendEvent start on the main thread whichever thread calls
     * this; no callback is passed, so the outcome shows up only in the log.
     */
    public static void postEvent(final Context context, final String eventName, final Map<String, String> params) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sendEvent(context, eventName, params, null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportNetworkInfo(final Context context, final NetworkDiagnosis diagnosis) {
        if (diagnosis == null) return;
        // toParams builds a fresh map, so adding event_name here leaves the diagnosis object
        // itself unchanged.
        Map<String, String> params = diagnosis.toParams();
        params.put("event_name", "network");
        HttpRequests.requestWithDefaults(context, 2, "clientevent", params, new NetworkCallback() {
            @Override
            public void onSuccess(String rspStr) {
                ApiResponse apiResponse = new ApiResponse(rspStr);
                if (apiResponse.success) {
                    Logger.info("reportData clientevent 提交成功");
                } else {
                    Logger.error("reportData clientevent 提交失败，error is " + apiResponse.errmsg);
                }
                // Deletion follows any parsed reply, even one with a nonzero errno, so a rejected
                // diagnosis is removed from the store just like an accepted one.
                NetworkConfigStore.getInstance(context).delete(diagnosis);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Logger.error("reportData clientevent 提交失败，error is " + errorMsg);
            }
        });
    }

    public static void reportLuaError(final Context context, final String luaError) {
        // Null or empty errors are skipped before any request is made.
        if (TextUtils.isEmpty(luaError)) return;
        Map<String, String> params = new HashMap<>();
        params.put("event_name", "gameLuaError");
        params.put("lua_err_data", luaError);
        HttpRequests.requestWithDefaults(context, 2, "clientevent2", params, new NetworkCallback() {
            @Override
            public void onSuccess(String rspStr) {
                ApiResponse apiResponse = new ApiResponse(rspStr);
                if (apiResponse.success) {
                    Logger.info("reportData clientevent2 提交成功");
                } else {
                    Logger.error("reportData clientevent2 提交失败，error is " + apiResponse.errmsg);
                }
                LuaErrorStore.getInstance(context).delete(luaError);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Logger.error("reportData clientevent2 提交失败，error is " + errorMsg);
                // On transport failure the error goes to the store's update method instead of
                // delete.
                LuaErrorStore.getInstance(context).update(luaError);
            }
        });
    }
}

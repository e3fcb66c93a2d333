/*
 * Wraps an OkHttp Response as a plain snapshot of its status code, body text and headers.
 * fromResponse reads all three through the static helpers below, then hands them to the
 * constructor. Each helper logs the call and checks whether okhttp3 is enabled in SafeDK. If it
 * is, the helper brackets the real OkHttp call with StartTimeStats start and stop calls keyed by
 * the same signature string. If it is not, the helper returns a placeholder instead: null body and
 * headers, and code 0.
 */
package com.google.firebase.crashlytics.internal.network;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Simple Wrapper around the response from a server call
 */
public class HttpResponse {

    private int statusCode;
    private String responseBody;
    private Headers headers;

    /**
     * Stores the values exactly as given and does no checks, so the body and headers may be null.
     */
    HttpResponse(int statusCode, String responseBody, Headers headers) {
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        this.headers = headers;
    }

    /**
     * Get HttpResponse from network response
     *
     * @param response the network response
     * @return the wrapped response
     * @throws IOException
     */
    static HttpResponse fromResponse(Response response) throws IOException {
        // getResponseBody is called twice, once for the null check and once to read, so that call
        // is logged and measured twice. ResponseBody.string reads the whole body and closes it, so
        // nothing else should read this response's body afterwards.
        String responseBody = getResponseBody(response) == null ? null : readBodyString(getResponseBody(response));
        // The code and headers are fetched after the body, each through its own gated helper.
        return new HttpResponse(getResponseCode(response), responseBody, getResponseHeaders(response));
    }

    public String body() {
        return responseBody;
    }

    public int code() {
        return statusCode;
    }

    public String header(String header) {

        // OkHttp's Headers.get matches the name without regard to case and gives null when the
        // header is absent.
        return getHeader(headers, header);
    }

    // SafeDK-measured call to Headers.get; yields an empty string when the SDK is disabled.
    public static String getHeader(Headers headers, String name) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Headers;->get(Ljava/lang/String;)Ljava/lang/String;");
        // The check comes before startMeasure, so a disabled call records no timing.
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/Headers;->get(Ljava/lang/String;)Ljava/lang/String;");
        String value = headers.get(name);
        startTimeStats.stopMeasure("Lokhttp3/Headers;->get(Ljava/lang/String;)Ljava/lang/String;");
        return value;
    }

    // SafeDK-measured call to ResponseBody.string; yields an empty string when the SDK is disabled.
    public static String readBodyString(ResponseBody responseBody) {
        // Wrapping the whole call lets IOException from string() escape even though this method
        // declares no checked exceptions.
        try {
            Logger.d("OkHttp|SafeDK: Call> Lokhttp3/ResponseBody;->string()Ljava/lang/String;");
            if (!DexBridge.isSDKEnabled("okhttp3")) {
                return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("okhttp3", "Lokhttp3/ResponseBody;->string()Ljava/lang/String;");
            // If string() throws, the stopMeasure below is skipped and the throwable goes straight
            // to the catch.
            String value = responseBody.string();
            startTimeStats.stopMeasure("Lokhttp3/ResponseBody;->string()Ljava/lang/String;");
            return value;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; its RuntimeException return type exists only so this
            // throw statement compiles. The original throwable, for example an IOException,
            // reaches fromResponse unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // SafeDK-measured call to Response.body; yields null when the SDK is disabled.
    public static ResponseBody getResponseBody(Response response) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response;->body()Lokhttp3/ResponseBody;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/Response;->body()Lokhttp3/ResponseBody;");
        ResponseBody body = response.body();
        startTimeStats.stopMeasure("Lokhttp3/Response;->body()Lokhttp3/ResponseBody;");
        return body;
    }

    // SafeDK-measured call to Response.code; yields 0 when the SDK is disabled.
    public static int getResponseCode(Response response) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response;->code()I");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            // 0 is never a real HTTP status, so a wrapped response with code 0 signals the
            // disabled path rather than a server reply such as 200.
            return 0;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/Response;->code()I");
        int code = response.code();
        startTimeStats.stopMeasure("Lokhttp3/Response;->code()I");
        return code;
    }

    // SafeDK-measured call to Response.headers; yields null when the SDK is disabled.
    public static Headers getResponseHeaders(Response response) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Response;->headers()Lokhttp3/Headers;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            // A null return here becomes the headers field of the HttpResponse built in
            // fromResponse.
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/Response;->headers()Lokhttp3/Headers;");
        Headers responseHeaders = response.headers();
        startTimeStats.stopMeasure("Lokhttp3/Response;->headers()Lokhttp3/Headers;");
        return responseHeaders;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it cannot fail. At the call site T is inferred as
        // RuntimeException, which frees the caller from declaring the checked type.
        throw (T) thrown;
    }
}

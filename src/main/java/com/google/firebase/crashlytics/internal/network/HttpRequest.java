/*
 * Builds and sends one HTTP request through OkHttp, with query parameters, headers and an optional
 * multipart form body. Every OkHttp operation goes through a static wrapper that logs the call,
 * checks whether the okhttp3 SDK is enabled and times the library call. A caller constructs an
 * instance with a method, URL and query map, then chains header and part calls to fill the header
 * map and the lazily made multipart builder, then calls execute. execute turns that state into a
 * Request in buildRequest and runs it on one static client shared by all instances. That client is
 * built in the static initializer with a ten-second call timeout.
 */
package com.google.firebase.crashlytics.internal.network;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.FirebaseCrashReportingNetworkBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {
  /**
   * Shared by every instance. It stays null unless initHttpClient has run, and the static
   * initializer runs it only when the crash SDK reports enabled, so execute depends on that having
   * happened.
   */
  private static OkHttpClient httpClient = null;

  private final HttpMethod method;
  private final String url;
  /**
   * Held by reference, not copied, so entries put into the caller's map before execute still reach
   * the URL. It must not be null, since buildRequest iterates it.
   */
  private final Map<String, String> queryParams;
  /**
   * Keyed by header name, so setting the same name twice keeps only the last value. HashMap
   * iteration order decides the order in which headers are applied.
   */
  private final Map<String, String> headers;
  /**
   * Stays null until the first part call, and buildRequest reads null as meaning the request has
   * no body.
   */
  private MultipartBody.Builder multipartBuilder = null;

  static {
    Logger.d("FirebaseCrashReporting|SafeDK: Execution> Lcom/google/firebase/crashlytics/internal/network/HttpRequest;-><clinit>()V");
    // The shared client is built only when the crash SDK is enabled, and that build is timed under
    // the same signature string that was just logged.
    if (DexBridge.isSDKEnabled("com.google.firebase.crash")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.firebase.crash",
          "Lcom/google/firebase/crashlytics/internal/network/HttpRequest;-><clinit>()V");
      initHttpClient();
      instance.stopMeasure("Lcom/google/firebase/crashlytics/internal/network/HttpRequest;-><clinit>()V");
    }
  }

  public HttpRequest(HttpMethod method, String url, Map<String, String> queryParams) {
    this.method = method;
    this.url = url;
    this.queryParams = queryParams;
    this.headers = new HashMap<>();
  }

  /**
   * Chains four wrappers: a default client, a builder copied from it, callTimeout set to 10000 ms,
   * then build. The call timeout bounds the whole call, from connecting through reading the
   * response, so a request taking longer than 10 seconds fails with an InterruptedIOException.
   * Calling this again replaces the client for every instance.
   */
  static void initHttpClient() {
    httpClient = okHttpClientBuilderBuild(
        okHttpClientBuilderCallTimeout(okHttpClientNewBuilder(newOkHttpClient()), 10000L, TimeUnit.MILLISECONDS));
  }

  /**
   * Runs anew on each execute from the current fields. The steps go cache control, then the URL
   * with its query, then headers, then method and body, then build.
   */
  private Request buildRequest() {
    // A no-cache CacheControl makes OkHttp send Cache-Control: no-cache, so any cache must
    // revalidate with the server instead of answering from a stored copy.
    Request.Builder requestBuilder =
        requestBuilderCacheControl(newRequestBuilder(),
            cacheControlBuilderBuild(cacheControlBuilderNoCache(newCacheControlBuilder())));

    // url must parse as an absolute http or https URL. The map is appended to any query url
    // already has, e.g. a url ending in ?a=1 with map {b=2} becomes ?a=1&b=2.
    HttpUrl.Builder urlBuilder = httpUrlNewBuilder(httpUrlParse(url));

    for (Map.Entry<String, String> entry : queryParams.entrySet()) {
      // Values are added as already percent-encoded text, so callers encode reserved characters
      // themselves. Parameters appear in the map's iteration order.
      urlBuilder = httpUrlBuilderAddEncodedQueryParameter(urlBuilder, entry.getKey(), entry.getValue());
    }

    requestBuilder = requestBuilderUrl(requestBuilder, httpUrlBuilderBuild(urlBuilder));

    for (Map.Entry<String, String> entry : headers.entrySet()) {
      // Request.Builder.header replaces any earlier value for the same name, unlike addHeader,
      // which would add a second line.
      requestBuilder = requestBuilderHeader(requestBuilder, entry.getKey(), entry.getValue());
    }

    // A builder exists only after a part call, and each part call adds a part right away. That
    // matters because MultipartBody.Builder.build throws when no part was added.
    MultipartBody multipartBody = multipartBuilder == null ? null : multipartBuilderBuild(multipartBuilder);
    // method.name() is the enum constant's name, sent as the HTTP verb, so constants must be
    // spelled as verbs. OkHttp rejects a body for GET and a null body for POST or PUT, so a POST
    // request needs at least one part.
    requestBuilder = requestBuilderMethod(requestBuilder, method.name(), multipartBody);

    return requestBuilderBuild(requestBuilder);
  }

  /**
   * Creates the builder on first use with the multipart/form-data type. This way every part lands
   * in one body and the type is set before any part is added.
   */
  private MultipartBody.Builder getOrCreateMultipartBuilder() {
    if (multipartBuilder == null) {
      multipartBuilder = multipartBuilderSetType(newMultipartBuilder(), getMultipartFormType());
    }
    return multipartBuilder;
  }

  /**
   * A fresh Request is built each time, so headers or parts added after an earlier execute are
   * included. Any IOException from the call reaches the caller unchanged through callExecute's
   * rethrow.
   */
  public HttpResponse execute() throws IOException {
    Request request = buildRequest();
    return HttpResponse.fromResponse(callExecute(okHttpClientNewCall(HttpRequest.httpClient, request)));
  }

  /**
   * Returns this for chaining, and a repeated name overwrites the earlier value.
   */
  public HttpRequest header(String name, String value) {
    this.headers.put(name, value);
    return this;
  }

  public String method() {
    // Same constant name that buildRequest passes to OkHttp as the verb.
    return this.method.name();
  }

  /**
   * Adds a text form field. Parts keep call order, and a repeated name adds another field rather
   * than replacing the first.
   */
  public HttpRequest part(String name, String value) {
    multipartBuilder = multipartBuilderAddFormDataPart(getOrCreateMultipartBuilder(), name, value);
    return this;
  }

  public HttpRequest header(Map.Entry<String, String> entry) {
    // Lets callers copy entries from another map, e.g. by looping over its entrySet.
    return header(entry.getKey(), entry.getValue());
  }

  public HttpRequest part(String name, String fileName, String contentType, File file) {
    // The file is not read here. OkHttp reads it when the body is written during execute, so it
    // must still exist then. A malformed contentType parses to null, and the part is then written
    // without its own Content-Type header.
    RequestBody requestBody = createRequestBody(mediaTypeParse(contentType), file);
    // fileName goes into the part's Content-Disposition as the filename, separate from the on-disk
    // name of file.
    multipartBuilder = multipartBuilderAddFilePart(getOrCreateMultipartBuilder(), name, fileName, requestBody);

    return this;
  }

  // The wrappers below log and time each OkHttp call and return null when the okhttp3 SDK is disabled.

  public static CacheControl cacheControlBuilderBuild(CacheControl.Builder builder) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/CacheControl$Builder;->build()Lokhttp3/CacheControl;");
    // When this check fails, the method returns before touching its argument, so a chain of these
    // wrappers yields null rather than throwing.
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/CacheControl$Builder;->build()Lokhttp3/CacheControl;");
    // Produces an immutable CacheControl that buildRequest hands to requestBuilderCacheControl.
    CacheControl control = builder.build();
    instance.stopMeasure("Lokhttp3/CacheControl$Builder;->build()Lokhttp3/CacheControl;");
    return control;
  }

  public static CacheControl.Builder newCacheControlBuilder() {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/CacheControl$Builder;-><init>()V");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/CacheControl$Builder;-><init>()V");
    // A new builder on each call, so cache settings made for one request never carry into another.
    CacheControl.Builder builder = new CacheControl.Builder();
    instance.stopMeasure("Lokhttp3/CacheControl$Builder;-><init>()V");
    return builder;
  }

  public static CacheControl.Builder cacheControlBuilderNoCache(CacheControl.Builder builder) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/CacheControl$Builder;->noCache()Lokhttp3/CacheControl$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/CacheControl$Builder;->noCache()Lokhttp3/CacheControl$Builder;");
    // OkHttp's noCache returns the same builder, so result and builder are one object.
    CacheControl.Builder result = builder.noCache();
    instance.stopMeasure("Lokhttp3/CacheControl$Builder;->noCache()Lokhttp3/CacheControl$Builder;");
    return result;
  }

  public static Response callExecute(Call call) {
    // Unlike the other wrappers, this body sits in a try that catches Throwable. The caught
    // exception goes through sneakyThrow, so a checked IOException escapes without a throws clause
    // here, and execute declares it instead.
    try {
      Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Call;->execute()Lokhttp3/Response;");
      if (!DexBridge.isSDKEnabled("okhttp3")) {
        return null;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("okhttp3", "Lokhttp3/Call;->execute()Lokhttp3/Response;");
      // Delegates to FirebaseCrashReportingNetworkBridge instead of calling call.execute directly.
      // If it throws, control jumps to the catch, so stopMeasure is not reached.
      Response response = FirebaseCrashReportingNetworkBridge.okhttp3CallExecute(call);
      instance.stopMeasure("Lokhttp3/Call;->execute()Lokhttp3/Response;");
      return response;
    } catch (Throwable thrown) {
      // Writing throw in front of the call lets the compiler treat this path as ending, since
      // sneakyThrow never returns normally.
      throw sneakyThrow(thrown);
    }
  }

  public static HttpUrl.Builder httpUrlBuilderAddEncodedQueryParameter(HttpUrl.Builder builder,
      String name, String value) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/HttpUrl$Builder;->addEncodedQueryParameter(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/HttpUrl$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/HttpUrl$Builder;->addEncodedQueryParameter(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/HttpUrl$Builder;");
    // Appends rather than replaces, so a name already in url's query gets a second value.
    HttpUrl.Builder result = builder.addEncodedQueryParameter(name, value);
    instance.stopMeasure("Lokhttp3/HttpUrl$Builder;->addEncodedQueryParameter(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/HttpUrl$Builder;");
    return result;
  }

  public static HttpUrl httpUrlBuilderBuild(HttpUrl.Builder builder) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/HttpUrl$Builder;->build()Lokhttp3/HttpUrl;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/HttpUrl$Builder;->build()Lokhttp3/HttpUrl;");
    // The result includes every query parameter appended so far.
    HttpUrl result = builder.build();
    instance.stopMeasure("Lokhttp3/HttpUrl$Builder;->build()Lokhttp3/HttpUrl;");
    return result;
  }

  public static HttpUrl.Builder httpUrlNewBuilder(HttpUrl httpUrl) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/HttpUrl;->newBuilder()Lokhttp3/HttpUrl$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/HttpUrl;->newBuilder()Lokhttp3/HttpUrl$Builder;");
    // The builder starts from the parsed URL's parts, so appending parameters leaves the parsed
    // HttpUrl itself unchanged.
    HttpUrl.Builder builder = httpUrl.newBuilder();
    instance.stopMeasure("Lokhttp3/HttpUrl;->newBuilder()Lokhttp3/HttpUrl$Builder;");
    return builder;
  }

  public static HttpUrl httpUrlParse(String value) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/HttpUrl;->parse(Ljava/lang/String;)Lokhttp3/HttpUrl;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/HttpUrl;->parse(Ljava/lang/String;)Lokhttp3/HttpUrl;");
    // HttpUrl.parse returns null instead of throwing for text that is not a well-formed http or
    // https URL, e.g. a string with no scheme.
    HttpUrl result = HttpUrl.parse(value);
    instance.stopMeasure("Lokhttp3/HttpUrl;->parse(Ljava/lang/String;)Lokhttp3/HttpUrl;");
    return result;
  }

  public static MediaType mediaTypeParse(String value) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/MediaType;->parse(Ljava/lang/String;)Lokhttp3/MediaType;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/MediaType;->parse(Ljava/lang/String;)Lokhttp3/MediaType;");
    // MediaType.parse returns null for malformed text. For example, text/plain parses, while a
    // string with no slash does not.
    MediaType type = MediaType.parse(value);
    instance.stopMeasure("Lokhttp3/MediaType;->parse(Ljava/lang/String;)Lokhttp3/MediaType;");
    return type;
  }

  public static MultipartBody.Builder multipartBuilderAddFilePart(MultipartBody.Builder builder,
      String name, String fileName, RequestBody body) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/MultipartBody$Builder;->addFormDataPart(Ljava/lang/String;Ljava/lang/String;Lokhttp3/RequestBody;)Lokhttp3/MultipartBody$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/MultipartBody$Builder;->addFormDataPart(Ljava/lang/String;Ljava/lang/String;Lokhttp3/RequestBody;)Lokhttp3/MultipartBody$Builder;");
    // The three-argument addFormDataPart writes both name and filename into Content-Disposition,
    // which marks the part as a file upload.
    MultipartBody.Builder result = builder.addFormDataPart(name, fileName, body);
    instance.stopMeasure("Lokhttp3/MultipartBody$Builder;->addFormDataPart(Ljava/lang/String;Ljava/lang/String;Lokhttp3/RequestBody;)Lokhttp3/MultipartBody$Builder;");
    return result;
  }

  public static MultipartBody.Builder multipartBuilderAddFormDataPart(MultipartBody.Builder builder,
      String name, String value) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/MultipartBody$Builder;->addFormDataPart(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/MultipartBody$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/MultipartBody$Builder;->addFormDataPart(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/MultipartBody$Builder;");
    // The two-argument form wraps value as a text body with no filename.
    MultipartBody.Builder result = builder.addFormDataPart(name, value);
    instance.stopMeasure("Lokhttp3/MultipartBody$Builder;->addFormDataPart(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/MultipartBody$Builder;");
    return result;
  }

  public static MultipartBody multipartBuilderBuild(MultipartBody.Builder builder) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/MultipartBody$Builder;->build()Lokhttp3/MultipartBody;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      // Unlike the other wrappers, the disabled path returns an object from
      // DexBridge.generateEmptyObject instead of null.
      return (MultipartBody) DexBridge.generateEmptyObject("Lokhttp3/MultipartBody;");
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/MultipartBody$Builder;->build()Lokhttp3/MultipartBody;");
    // Throws IllegalStateException when no part was added. The part methods add one right after
    // creating the builder.
    MultipartBody body = builder.build();
    instance.stopMeasure("Lokhttp3/MultipartBody$Builder;->build()Lokhttp3/MultipartBody;");
    return body;
  }

  public static MultipartBody.Builder newMultipartBuilder() {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/MultipartBody$Builder;-><init>()V");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/MultipartBody$Builder;-><init>()V");
    // OkHttp's default multipart type is multipart/mixed, which getOrCreateMultipartBuilder
    // overrides with FORM immediately.
    MultipartBody.Builder builder = new MultipartBody.Builder();
    instance.stopMeasure("Lokhttp3/MultipartBody$Builder;-><init>()V");
    return builder;
  }

  public static MultipartBody.Builder multipartBuilderSetType(MultipartBody.Builder builder,
      MediaType type) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/MultipartBody$Builder;->setType(Lokhttp3/MediaType;)Lokhttp3/MultipartBody$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/MultipartBody$Builder;->setType(Lokhttp3/MediaType;)Lokhttp3/MultipartBody$Builder;");
    // setType throws IllegalArgumentException unless the main type is multipart, and FORM
    // satisfies that.
    MultipartBody.Builder result = builder.setType(type);
    instance.stopMeasure("Lokhttp3/MultipartBody$Builder;->setType(Lokhttp3/MediaType;)Lokhttp3/MultipartBody$Builder;");
    return result;
  }

  public static OkHttpClient okHttpClientBuilderBuild(OkHttpClient.Builder builder) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient$Builder;->build()Lokhttp3/OkHttpClient;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/OkHttpClient$Builder;->build()Lokhttp3/OkHttpClient;");
    // The built client keeps the connection pool and dispatcher of the client its builder came
    // from.
    OkHttpClient client = builder.build();
    instance.stopMeasure("Lokhttp3/OkHttpClient$Builder;->build()Lokhttp3/OkHttpClient;");
    return client;
  }

  public static OkHttpClient.Builder okHttpClientBuilderCallTimeout(OkHttpClient.Builder builder,
      long timeout, TimeUnit unit) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient$Builder;->callTimeout(JLjava/util/concurrent/TimeUnit;)Lokhttp3/OkHttpClient$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/OkHttpClient$Builder;->callTimeout(JLjava/util/concurrent/TimeUnit;)Lokhttp3/OkHttpClient$Builder;");
    // A timeout of 0 means no limit, OkHttp's default. initHttpClient passes 10000 with
    // MILLISECONDS, which is 10 seconds.
    OkHttpClient.Builder result = builder.callTimeout(timeout, unit);
    instance.stopMeasure("Lokhttp3/OkHttpClient$Builder;->callTimeout(JLjava/util/concurrent/TimeUnit;)Lokhttp3/OkHttpClient$Builder;");
    return result;
  }

  public static OkHttpClient newOkHttpClient() {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient;-><init>()V");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/OkHttpClient;-><init>()V");
    // A default client whose only use here is as the starting point for newBuilder in
    // initHttpClient.
    OkHttpClient client = new OkHttpClient();
    instance.stopMeasure("Lokhttp3/OkHttpClient;-><init>()V");
    return client;
  }

  public static OkHttpClient.Builder okHttpClientNewBuilder(OkHttpClient client) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient;->newBuilder()Lokhttp3/OkHttpClient$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/OkHttpClient;->newBuilder()Lokhttp3/OkHttpClient$Builder;");
    // The builder starts with every setting of client, so in initHttpClient only the call timeout
    // differs in the result.
    OkHttpClient.Builder builder = client.newBuilder();
    instance.stopMeasure("Lokhttp3/OkHttpClient;->newBuilder()Lokhttp3/OkHttpClient$Builder;");
    return builder;
  }

  public static Call okHttpClientNewCall(OkHttpClient client, Request request) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient;->newCall(Lokhttp3/Request;)Lokhttp3/Call;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/OkHttpClient;->newCall(Lokhttp3/Request;)Lokhttp3/Call;");
    // A Call can run only once, so execute makes a new one per request, and the same HttpRequest
    // can be executed again.
    Call call = client.newCall(request);
    instance.stopMeasure("Lokhttp3/OkHttpClient;->newCall(Lokhttp3/Request;)Lokhttp3/Call;");
    return call;
  }

  public static Request requestBuilderBuild(Request.Builder builder) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Request$Builder;->build()Lokhttp3/Request;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/Request$Builder;->build()Lokhttp3/Request;");
    // Request.Builder.build throws IllegalStateException when no URL was set, so buildRequest must
    // set the URL before this runs.
    Request request = builder.build();
    instance.stopMeasure("Lokhttp3/Request$Builder;->build()Lokhttp3/Request;");
    return request;
  }

  public static Request.Builder requestBuilderCacheControl(Request.Builder builder,
      CacheControl cacheControl) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Request$Builder;->cacheControl(Lokhttp3/CacheControl;)Lokhttp3/Request$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/Request$Builder;->cacheControl(Lokhttp3/CacheControl;)Lokhttp3/Request$Builder;");
    // cacheControl writes the Cache-Control header from the given value. An empty CacheControl
    // would remove the header instead.
    Request.Builder result = builder.cacheControl(cacheControl);
    instance.stopMeasure("Lokhttp3/Request$Builder;->cacheControl(Lokhttp3/CacheControl;)Lokhttp3/Request$Builder;");
    return result;
  }

  public static Request.Builder requestBuilderHeader(Request.Builder builder,
      String name, String value) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Request$Builder;->header(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Request$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/Request$Builder;->header(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Request$Builder;");
    // OkHttp checks header names and values and throws IllegalArgumentException for characters
    // headers cannot hold, such as a newline in a value.
    Request.Builder result = builder.header(name, value);
    instance.stopMeasure("Lokhttp3/Request$Builder;->header(Ljava/lang/String;Ljava/lang/String;)Lokhttp3/Request$Builder;");
    return result;
  }

  public static Request.Builder newRequestBuilder() {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Request$Builder;-><init>()V");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/Request$Builder;-><init>()V");
    // A new builder defaults to GET with no headers until method and header are applied.
    Request.Builder builder = new Request.Builder();
    instance.stopMeasure("Lokhttp3/Request$Builder;-><init>()V");
    return builder;
  }

  public static Request.Builder requestBuilderMethod(Request.Builder builder,
      String methodName, RequestBody body) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Request$Builder;->method(Ljava/lang/String;Lokhttp3/RequestBody;)Lokhttp3/Request$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/Request$Builder;->method(Ljava/lang/String;Lokhttp3/RequestBody;)Lokhttp3/Request$Builder;");
    // buildRequest passes either a MultipartBody or null as body. An empty methodName makes OkHttp
    // throw IllegalArgumentException.
    Request.Builder result = builder.method(methodName, body);
    instance.stopMeasure("Lokhttp3/Request$Builder;->method(Ljava/lang/String;Lokhttp3/RequestBody;)Lokhttp3/Request$Builder;");
    return result;
  }

  public static Request.Builder requestBuilderUrl(Request.Builder builder, HttpUrl httpUrl) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Request$Builder;->url(Lokhttp3/HttpUrl;)Lokhttp3/Request$Builder;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/Request$Builder;->url(Lokhttp3/HttpUrl;)Lokhttp3/Request$Builder;");
    // Takes an already parsed HttpUrl, so nothing is parsed again here, and it replaces any URL
    // set earlier.
    Request.Builder result = builder.url(httpUrl);
    instance.stopMeasure("Lokhttp3/Request$Builder;->url(Lokhttp3/HttpUrl;)Lokhttp3/Request$Builder;");
    return result;
  }

  public static RequestBody createRequestBody(MediaType contentType, File file) {
    Logger.d("OkHttp|SafeDK: Call> Lokhttp3/RequestBody;->create(Lokhttp3/MediaType;Ljava/io/File;)Lokhttp3/RequestBody;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3",
        "Lokhttp3/RequestBody;->create(Lokhttp3/MediaType;Ljava/io/File;)Lokhttp3/RequestBody;");
    // The body reports file.length() as its content length and copies the file's bytes each time
    // it is written.
    RequestBody body = RequestBody.create(contentType, file);
    instance.stopMeasure("Lokhttp3/RequestBody;->create(Lokhttp3/MediaType;Ljava/io/File;)Lokhttp3/RequestBody;");
    return body;
  }

  public static MediaType getMultipartFormType() {
    Logger.d("OkHttp|SafeDK: SField> Lokhttp3/MultipartBody;->FORM:Lokhttp3/MediaType;");
    if (!DexBridge.isSDKEnabled("okhttp3")) {
      return null;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("okhttp3", "Lokhttp3/MultipartBody;->FORM:Lokhttp3/MediaType;");
    // MultipartBody.FORM is multipart/form-data, the type used for form posts that carry file
    // fields.
    MediaType type = MultipartBody.FORM;
    instance.stopMeasure("Lokhttp3/MultipartBody;->FORM:Lokhttp3/MediaType;");
    return type;
  }

  // Rethrows any throwable unchanged without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException, and the unchecked cast is erased at run
    // time, so the original object is thrown whether checked or not. The RuntimeException return
    // type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}

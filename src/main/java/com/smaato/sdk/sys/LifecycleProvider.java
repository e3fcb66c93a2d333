/*
 * Hooks into the Android ContentProvider lifecycle so that, when the platform creates the
 * provider, the SDK's Lifecycling is initialised with the Application context. Each overridden
 * method logs, checks whether the "com.smaato" SDK is enabled and, if so, times its safedk_ body
 * method through StartTimeStats. onCreate is the only method whose body does anything beyond
 * returning a constant. The query, insert, update, delete and getType bodies return null or 0 and
 * store no data.
 */
package com.smaato.sdk.sys;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Serves no data. The provider exists so that its onCreate runs during process startup, before the
 * app's own code asks for lifecycle events.
 */
public class LifecycleProvider extends ContentProvider {

    /**
     * The measure is started only if the SDK is enabled, but stopMeasure is called on both paths.
     */
    public LifecycleProvider() {
        super();
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;-><init>()V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.smaato|Lcom/smaato/sdk/sys/LifecycleProvider;-><init>()V");
        instance.stopMeasure("Lcom/smaato/sdk/sys/LifecycleProvider;-><init>()V");
    }

    @Override
    public boolean onCreate() {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;->onCreate()Z");
        // providerOnCreateBefore runs ahead of the enabled check, so it is called even when the
        // SDK is disabled and onCreate then returns false.
        DexBridge.providerOnCreateBefore(this);
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/sys/LifecycleProvider;->onCreate()Z");
        // Lifecycling.init is reached only through this call, so a disabled SDK never initialises
        // lifecycle tracking.
        boolean bodyResult = safedk_LifecycleProvider_onCreate_150c85f0f7c00de16dd5eb3e7549c9bf();
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/sys/LifecycleProvider;->onCreate()Z");
        return bodyResult;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        // Every data operation follows the same pattern, returning 0 or a generated empty object
        // while disabled and the body's constant result otherwise.
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/sys/LifecycleProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        int bodyResult = safedk_LifecycleProvider_delete_14150b5b13d4d57f10d8bb8a8cbfc3ec(uri, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/sys/LifecycleProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        return bodyResult;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/sys/LifecycleProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        String bodyResult = safedk_LifecycleProvider_getType_7b4f52e1b330eb947281ff10066c3a4e(uri);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/sys/LifecycleProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        return bodyResult;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/sys/LifecycleProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        Uri bodyResult = safedk_LifecycleProvider_insert_188eaa4337351eab875e46b20c982146(uri, values);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/sys/LifecycleProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        return bodyResult;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/sys/LifecycleProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        Cursor bodyResult = safedk_LifecycleProvider_query_3b360fe678b75c3353828de7f876aa04(uri, projection, selection, selectionArgs, sortOrder);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/sys/LifecycleProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        return bodyResult;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        Logger.d("SmaatoSOMASDK|SafeDK: Execution> Lcom/smaato/sdk/sys/LifecycleProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        if (!DexBridge.isSDKEnabled("com.smaato")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.smaato",
                "Lcom/smaato/sdk/sys/LifecycleProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        int bodyResult = safedk_LifecycleProvider_update_79f0ecd0d34b8b7ebe57d1ecdb23a893(uri, values, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/smaato/sdk/sys/LifecycleProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        return bodyResult;
    }

    public boolean safedk_LifecycleProvider_onCreate_150c85f0f7c00de16dd5eb3e7549c9bf() {
        // getContext can be null. A null context, like any Context that is not an Application,
        // fails the instanceof test, so the init is skipped without an exception.
        final Context context = getContext();
        if (context instanceof Application) {
            // Lifecycling.init receives the Application itself, which is the only Context type
            // accepted here.
            Lifecycling.init((Application) context);
        }
        // The body returns false whether or not init ran, so the enabled and disabled paths of
        // onCreate report the same value.
        return false;
    }

    public int safedk_LifecycleProvider_delete_14150b5b13d4d57f10d8bb8a8cbfc3ec(Uri uri, String selection,
                                                                                String[] selectionArgs) {
        // Nothing is stored, so a delete always reports 0 rows affected.
        return 0;
    }

    @Nullable
    public String safedk_LifecycleProvider_getType_7b4f52e1b330eb947281ff10066c3a4e(Uri uri) {
        // Returns no MIME type for any Uri.
        return null;
    }

    @Nullable
    public Uri safedk_LifecycleProvider_insert_188eaa4337351eab875e46b20c982146(Uri uri, ContentValues values) {
        // An insert is never stored and yields no new Uri.
        return null;
    }

    @Nullable
    public Cursor safedk_LifecycleProvider_query_3b360fe678b75c3353828de7f876aa04(Uri uri, String[] projection,
                                                                                  String selection, String[] selectionArgs,
                                                                                  String sortOrder) {
        // A query returns a null Cursor instead of an empty one, so callers must check for null.
        return null;
    }

    public int safedk_LifecycleProvider_update_79f0ecd0d34b8b7ebe57d1ecdb23a893(Uri uri, ContentValues values,
                                                                                String selection, String[] selectionArgs) {
        // An update always reports 0 rows changed, whatever the values and selection.
        return 0;
    }
}

/*
 * Provides a WebView whose construction enables JavaScript only when the "com.helpshift" SDK check
 * passes, with timing recorded around construction and setup. The public constructor first runs
 * logConstruction, then the private constructor checks the SDK and calls initWebView, and the
 * public constructor then stops the construction timer. Touches are reported to a touch-detection
 * utility before normal dispatch. Layout collapses to zero size while the SDK is disabled.
 */
package com.helpshift.support.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class CustomWebView extends WebView {
    private CustomWebView(Context context, AttributeSet attrs, StartTimeStats timer) {
        super(context, attrs);
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        // When this check fails, the constructor returns early and JavaScript stays disabled, but
        // the public constructor still stops the timer afterwards.
        if (!DexBridge.startMeasureIfSDKEnabled("com.helpshift|Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            return;
        }
        // Layout editor previews skip setup, so WebView settings are never touched there.
        if (!isInEditMode()) {
            initWebView();
        }
    }

    private void enableJavaScript() {
        getSettings().setJavaScriptEnabled(true);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        this(context, attrs, logConstruction());
        StartTimeStats timer = StartTimeStats.getInstance();
        timer.stopMeasure("Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    // Logs the construction and returns the timer before the delegating constructor runs.
    private static StartTimeStats logConstruction() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/webkit/CustomWebView;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        return StartTimeStats.getInstance();
    }

    private void initWebView() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/support/webkit/CustomWebView;->a()V");
        // The SDK is checked again here, so this method changes nothing when the SDK is off, even
        // when called on its own.
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return;
        }
        StartTimeStats timer = StartTimeStats.getInstance();
        timer.startMeasure("com.helpshift", "Lcom/helpshift/support/webkit/CustomWebView;->a()V");
        enableJavaScript();
        timer.stopMeasure("Lcom/helpshift/support/webkit/CustomWebView;->a()V");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DexBridge.isSDKEnabled("com.helpshift");
        // Every touch is reported before normal dispatch, whatever dispatch then returns.
        DetectTouchUtils.webViewOnTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    // Collapses the view when the SDK is disabled.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            // onMeasure must call setMeasuredDimension before it returns, or Android throws
            // IllegalStateException, so the zero size is set rather than returning bare.
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

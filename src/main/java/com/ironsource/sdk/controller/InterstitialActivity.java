/*
 * Interstitial screen built on ControllerActivity that adds SafeDK logging, timing and touch
 * tracking around the inherited behaviour. onCreate gates everything on DexBridge.isSDKEnabled:
 * when disabled it creates and immediately finishes the activity, otherwise it times
 * handleOnCreate, which runs ControllerActivity's onCreate. The static tag used by the lifecycle
 * log lines is set in the static initializer only when the SDK is enabled.
 */
package com.ironsource.sdk.controller;

import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class InterstitialActivity extends ControllerActivity {

    /**
     * Stays null when the static initializer finds the SDK disabled, in which case onPause and
     * onResume log with a null tag.
     */
    private static String tag = null;

    private InterstitialActivity(StartTimeStats startTimeStats) {
        super();
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        // Unlike the listener's constructor, this one does not act on the result of
        // startMeasureIfSDKEnabled, so construction always runs to completion.
        DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
    }

    public InterstitialActivity() {
        this(logConstructionAndGetStats());
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
    }

    // Logs the construction before delegating to the private constructor
    private static StartTimeStats logConstructionAndGetStats() {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><init>()V");
        return StartTimeStats.getInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.ironsource.sdk.utils.Logger.i(tag, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.ironsource.sdk.utils.Logger.i(tag, "onResume");
    }

    protected void handleOnCreate(Bundle savedInstanceState) {
        // super refers to ControllerActivity, not the onCreate override in this class, so this
        // does not recurse back into the SDK check.
        super.onCreate(savedInstanceState);
        com.ironsource.sdk.utils.Logger.i(tag, "onCreate");
    }

    static void initTag() {
        tag = InterstitialActivity.class.getSimpleName();
    }

    static{
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
            initTag();
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;-><clinit>()V");
        }
    }

    /**
     * Passes every touch to SafeDK's touch detection before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The enablement result is not used; every touch goes to DetectTouchUtils.activityOnTouch
        // before the inherited dispatch decides whether the event was consumed.
        DexBridge.isSDKEnabled("com.supersonicads");
        DetectTouchUtils.activityOnTouch(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
        // Android throws if an onCreate override never calls super.onCreate, so the disabled path
        // still calls it before finish closes the activity without running handleOnCreate.
        if(!DexBridge.isSDKEnabled("com.supersonicads")){
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
        handleOnCreate(savedInstanceState);
        startTimeStats.stopMeasure("Lcom/ironsource/sdk/controller/InterstitialActivity;->onCreate(Landroid/os/Bundle;)V");
    }

}

/*
 * Adapts Android's Application.ActivityLifecycleCallbacks to an OnPauseOnResumeHandler, with
 * SafeDK tracing and timing around every entry point. Each onActivityX callback logs a trace line.
 * Only when DexBridge reports the "com.supersonicads" SDK enabled does it call its matching
 * handleActivityX, between StartTimeStats startMeasure and stopMeasure keyed by the callback's
 * signature string. Only the paused and resumed handlers act, and both skip activities that
 * SDKUtils.isIronSourceActivity accepts. Construction runs from the public constructor through a
 * static helper into the private constructor, after which the construction measurement is stopped.
 */
package com.ironsource.sdk.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ironsource.sdk.utils.SDKUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/*
 * Forwards pause and resume of activities that are not ironSource activities to an OnPauseOnResumeHandler.
 * */
public class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * Receives the filtered pause and resume events; only the private constructor assigns it, and
     * it stays null if the SDK check there fails.
     */
    private OnPauseOnResumeHandler handler;

    /**
     * Reachable only through the public constructor, which evaluates logConstructionAndGetStats as
     * its argument first.
     */
    private ActivityLifeCycleListener(OnPauseOnResumeHandler handler, StartTimeStats startTimeStats) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V");
        // When startMeasureIfSDKEnabled returns false the constructor returns early and handler
        // stays null; the on* callbacks reach handlers only after their own DexBridge.isSDKEnabled
        // check on the same key.
        if (!DexBridge.startMeasureIfSDKEnabled("com.supersonicads|Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V")) {
            return;
        }
        this.handler = handler;
    }

    /**
     * Creation needs no action, yet onActivityCreated still wraps this empty call in a timing
     * measurement.
     */
    public void handleActivityCreated(Activity activity, Bundle bundle) {

    }

    public void handleActivityStarted(Activity activity) {

    }

    /**
     * Activities for which SDKUtils.isIronSourceActivity returns true are dropped, and every other
     * paused activity goes to handler.handleOnPause; handler is dereferenced without a null check,
     * so this relies on the constructor having assigned it.
     */
    public void handleActivityPaused(Activity activity) {

        if (!SDKUtils.isIronSourceActivity(activity)) {
            handler.handleOnPause(activity);
        }

    }

    /**
     * Uses the same filter as handleActivityPaused, so the handler sees pause and resume for the
     * same set of activities.
     */
    public void handleActivityResumed(Activity activity) {
        if (!SDKUtils.isIronSourceActivity(activity)) {
            handler.handleOnResume(activity);
        }
    }

    /**
     * Stopped, save-state and destroyed events are accepted and ignored, like created and started.
     */
    public void handleActivityStopped(Activity activity) {

    }

    public void handleActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    public void handleActivityDestroyed(Activity activity) {

    }

    /**
     * Java allows no statements before this(...), so the logging call sits in the argument
     * expression, which is evaluated before the private constructor body runs.
     */
    public ActivityLifeCycleListener(OnPauseOnResumeHandler handler) {
        this(handler, logConstructionAndGetStats());
        // The stop runs outside the private constructor's SDK check, so it happens even when that
        // constructor returned early.
        StartTimeStats.getInstance().stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V");
    }

    // Logs the construction before delegating to the private constructor
    private static StartTimeStats logConstructionAndGetStats() {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;-><init>(Lcom/ironsource/sdk/agent/OnPauseOnResumeHandler;)V");
        return StartTimeStats.getInstance();
    }

    /**
     * Every onActivityX below follows one pattern: log, gate on DexBridge.isSDKEnabled, then time
     * the handleActivityX call; when the SDK is disabled only the log line is emitted and the
     * event is dropped.
     */
    @Override
    public void onActivityCreated(android.app.Activity activity, android.os.Bundle bundle) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")){
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            // The same signature string is passed to stopMeasure below, pairing the start with its
            // stop.
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
            handleActivityCreated(activity, bundle);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityCreated(Landroid/app/Activity;Landroid/os/Bundle;)V");
        }
    }

    @Override
    public void onActivityStarted(android.app.Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStarted(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")){
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStarted(Landroid/app/Activity;)V");
            handleActivityStarted(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStarted(Landroid/app/Activity;)V");
        }
    }

    @Override
    public void onActivityResumed(android.app.Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityResumed(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")){
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityResumed(Landroid/app/Activity;)V");
            handleActivityResumed(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityResumed(Landroid/app/Activity;)V");
        }
    }

    @Override
    public void onActivityPaused(android.app.Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityPaused(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")){
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityPaused(Landroid/app/Activity;)V");
            // A pause of a filtered activity is still timed here even though handler is not
            // called.
            handleActivityPaused(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityPaused(Landroid/app/Activity;)V");
        }
    }

    @Override
    public void onActivityStopped(android.app.Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStopped(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")){
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStopped(Landroid/app/Activity;)V");
            handleActivityStopped(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityStopped(Landroid/app/Activity;)V");
        }
    }

    @Override
    public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle bundle) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")){
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
            handleActivitySaveInstanceState(activity, bundle);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivitySaveInstanceState(Landroid/app/Activity;Landroid/os/Bundle;)V");
        }
    }

    @Override
    public void onActivityDestroyed(android.app.Activity activity) {
        Logger.d("ironSource|SafeDK: Execution> Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityDestroyed(Landroid/app/Activity;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")){
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityDestroyed(Landroid/app/Activity;)V");
            // Destroyed events are timed but do nothing, so the listener keeps no per-activity
            // state to release.
            handleActivityDestroyed(activity);
            startTimeStats.stopMeasure("Lcom/ironsource/sdk/agent/ActivityLifeCycleListener;->onActivityDestroyed(Landroid/app/Activity;)V");
        }
    }
}

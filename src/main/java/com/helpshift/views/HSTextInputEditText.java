/*
 * Subclasses Material's TextInputEditText so that its setup and layout are gated on whether the
 * "com.helpshift" SDK is enabled in DexBridge. Each of the three constructors runs super(), logs
 * entry, and calls init() only if DexBridge.startMeasureIfSDKEnabled returns true, then closes the
 * constructor's measurement. init() checks the flag again, then sets top-left gravity and passes
 * the field to FontApplier.apply inside a StartTimeStats measurement. onMeasure reports a
 * zero-by-zero size whenever the SDK is disabled and defers to the superclass otherwise.
 */
package com.helpshift.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.android.material.textfield.TextInputEditText;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class HSTextInputEditText extends TextInputEditText {

    public HSTextInputEditText(Context context) {
        super(context);
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;)V");
        // The timing singleton is taken before the enabled check because stopMeasure below is
        // called on both the enabled and the disabled path.
        StartTimeStats instance = StartTimeStats.getInstance();
        // SafeDK logs the constructor entry once more before measuring it
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;)V");
        // The key is "com.helpshift", a "|" and this constructor's signature; a false result
        // leaves the field without the gravity and FontApplier steps from init().
        if (DexBridge.startMeasureIfSDKEnabled("com.helpshift|Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;)V")) {
            init();
        }
        // Always reached, even when no measurement was started, using the signature without the
        // package prefix.
        instance.stopMeasure("Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;)V");
    }

    public HSTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.helpshift|Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V")) {
            init();
        }
        instance.stopMeasure("Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;)V");
    }

    public HSTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        StartTimeStats instance = StartTimeStats.getInstance();
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
        if (DexBridge.startMeasureIfSDKEnabled("com.helpshift|Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V")) {
            init();
        }
        instance.stopMeasure("Lcom/helpshift/views/HSTextInputEditText;-><init>(Landroid/content/Context;Landroid/util/AttributeSet;I)V");
    }

    /**
     * Reached only from the constructors after super() has returned, so setGravity and FontApplier
     * act on a fully built field.
     */
    private void init() {
        Logger.d("HelpShift|SafeDK: Execution> Lcom/helpshift/views/HSTextInputEditText;->init()V");
        // Re-checks the flag so that init() alone does nothing while the SDK is off: no timing,
        // gravity change or FontApplier call.
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.helpshift", "Lcom/helpshift/views/HSTextInputEditText;->init()V");
        // Combining TOP and LEFT anchors text and cursor to the top-left corner, so a field taller
        // than one line starts typing at its top edge instead of at the vertical centre.
        setGravity(Gravity.TOP | Gravity.LEFT);
        FontApplier.apply(this);
        instance.stopMeasure("Lcom/helpshift/views/HSTextInputEditText;->init()V");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flag is read on every measure pass, so turning the SDK off collapses the field to
        // 0x0 on the next layout and turning it back on restores normal measurement.
        if (!DexBridge.isSDKEnabled("com.helpshift")) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

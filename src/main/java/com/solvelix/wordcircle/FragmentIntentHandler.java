/*
 * Declares callbacks that take an Intent alone, an activity with an Intent, or only the activity.
 */
package com.solvelix.wordcircle;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

interface FragmentIntentHandler {
    void handleIntent(Intent intent);
    void handleActivityResult(FragmentActivity activity, Intent intent);
    void handleActivity(FragmentActivity activity);
}

/*
 * WorkManager worker that does no work: startWork hands back a future that is already completed
 * with success.
 */
package com.solvelix.wordcircle;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

public class MyJobService extends ListenableWorker {

    private static final String TAG = "FCM";
    
    public MyJobService(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // The completer is set inside the callback, so the future is done before getFuture
        // returns. The returned string only labels the future for debugging.
        return CallbackToFutureAdapter.getFuture(completer -> {
                completer.set(Result.success());

                return "start work job service";
            });
    }

    @Override
    public void onStopped() {
    }
}

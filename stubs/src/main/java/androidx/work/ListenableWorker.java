// Stand-in for androidx.work's ListenableWorker (an AAR on Google's Maven only, not served here): a
// worker built with its context and parameters; startWork gives the future result of its work, and
// stop() tells it to stop through onStopped().
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
  private final Context appContext;
  private final WorkerParameters workerParams;
  private volatile boolean stopped = false;

  public ListenableWorker(Context appContext, WorkerParameters workerParams) {
    this.appContext = appContext;
    this.workerParams = workerParams;
  }

  public final Context getApplicationContext() {
    return this.appContext;
  }

  public final WorkerParameters getWorkerParameters() {
    return this.workerParams;
  }

  public abstract ListenableFuture<Result> startWork();

  public final boolean isStopped() {
    return this.stopped;
  }

  public final void stop() {
    this.stopped = true;
    onStopped();
  }

  /** A hook for workers that hold something to release when stopped; the base holds nothing. */
  public void onStopped() {
  }

  public abstract static class Result {
    Result() {
    }

    public static Result success() {
      return new Success();
    }

    public static Result failure() {
      return new Failure();
    }

    public static Result retry() {
      return new Retry();
    }

    public static final class Success extends Result {
      @Override
      public String toString() {
        return "Success";
      }
    }

    public static final class Failure extends Result {
      @Override
      public String toString() {
        return "Failure";
      }
    }

    public static final class Retry extends Result {
      @Override
      public String toString() {
        return "Retry";
      }
    }
  }
}

// Stand-in for androidx.work's WorkerParameters (an AAR on Google's Maven only, not served here): the
// id of the work a worker runs for.
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
  private final UUID id;

  public WorkerParameters(UUID id) {
    this.id = id;
  }

  public UUID getId() {
    return this.id;
  }
}

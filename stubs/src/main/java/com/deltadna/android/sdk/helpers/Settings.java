// Stand-in for deltaDNA's helpers.Settings (the deltaDNA SDK is not served here): the start-up
// options the game sets.
package com.deltadna.android.sdk.helpers;

/**
 * The setters only store the flags. Of these, DDNA here reads only isDebugMode, so the start-up
 * flags send no new-player, client-device or game-started event, whatever they hold.
 */
public class Settings {
  private boolean onFirstRunSendNewPlayerEvent = true;
  private boolean onInitSendClientDeviceEvent = true;
  private boolean onInitSendGameStartedEvent = true;
  private boolean debugMode = false;
  private boolean multipleActionsForEventTriggerEnabled = false;

  public void setOnFirstRunSendNewPlayerEvent(boolean value) {
    this.onFirstRunSendNewPlayerEvent = value;
  }

  public void setOnInitSendClientDeviceEvent(boolean value) {
    this.onInitSendClientDeviceEvent = value;
  }

  public void setOnInitSendGameStartedEvent(boolean value) {
    this.onInitSendGameStartedEvent = value;
  }

  public void setDebugMode(boolean value) {
    this.debugMode = value;
  }

  public void setMultipleActionsForEventTriggerEnabled(boolean value) {
    this.multipleActionsForEventTriggerEnabled = value;
  }

  public boolean onFirstRunSendNewPlayerEvent() {
    return this.onFirstRunSendNewPlayerEvent;
  }

  public boolean onInitSendClientDeviceEvent() {
    return this.onInitSendClientDeviceEvent;
  }

  public boolean onInitSendGameStartedEvent() {
    return this.onInitSendGameStartedEvent;
  }

  public boolean isDebugMode() {
    return this.debugMode;
  }
}

// Stand-in for Helpshift's InstallException (the Helpshift support SDK is not served here).
package com.helpshift.exceptions;

public class InstallException extends Exception {
  public InstallException(String message) {
    super(message);
  }
}

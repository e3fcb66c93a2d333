/*
 * Holds a static connection flag and server address. connect dismisses the pending state for the
 * address and marks the connection as up. ensureConnected sends ".Disconnect", clears the pending
 * state and closes the instance when not connected.
 */
package com.solvelix.wordcircle;

abstract class ConnectionManager implements GameHost, Scorer {
	// Fields
	static String serverAddress;
	static boolean connected;
	static ConnectionManager instance;

	// Public Methods
	public static int connect() {
		PendingFlagState.dismiss(ConnectionManager.serverAddress);
		ConnectionManager.connected = true;
		MiscUtils.getSeed();
		return 0;
	}

	public static int sendMessage(final String s) {
		return 0;
	}

	public static int ensureConnected() {
		if (!ConnectionManager.connected) {
			ConnectionManager.sendMessage(".Disconnect");
			PendingFlagState.clearPending();
			ConnectionManager.instance.close();
			throw null;
		}
		return 0;
	}

	public static boolean canReconnect() {
		// serverAddress must be non-null whenever connected is false, because length() is called
		// on it.
		return !ConnectionManager.connected && ConnectionManager.serverAddress.length() != 0 && PendingFlagState.hasPending();
	}

	public static boolean isConnected() {
		return ConnectionManager.connected;
	}

	public final int close() {
		throw null;
	}

}

package com.garvivex;

import com.garvivex.stage.command.Command;

/**
 * Callbacks from the game to the Android platform.
 */
public interface PlatformCallbacks {

	String lookupString(String name);

	void refresh();

	void openDialog(int action);

	void bindDialog(Command listener, String source);

	void trackEvent(String cat, String act);

	/**
	 * Billing listeners in PurchaseManager call this, and PurchaseManager casts the implementation
	 * to AndroidLauncher.
	 */
	public void showToast(final String message);
}

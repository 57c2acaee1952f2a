/*
 * Connects the game to Android. onCreate passes this activity to GarviVexGame as its
 * PlatformCallbacks, then builds the DialogList and PurchaseManager that the callbacks rely on.
 * Callbacks that touch views (toasts, dialogs, the purchase check) are posted to the UI thread
 * with runOnUiThread, because the game calls them from its own thread. bindDialog finds a dialog's
 * slot through DIALOG_NAMES, and activity results go to the billing helper before anything else.
 */
package com.garvivex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.garvivex.dialogs.DialogList;
import com.garvivex.stage.command.Command;

import java.util.Arrays;

/**
 * Starts the game on Android and shows what the game asks of the platform: toasts, the editor's
 * dialogs and the premium purchase.
 */
public class AndroidLauncher extends AndroidApplication implements PlatformCallbacks {
	/** The names bindDialog takes, in DialogList order. */
	private static final String[] DIALOG_NAMES = { "save", "load", "newmap", "bot", "buy" };
	private DialogList dialogs;
	private PurchaseManager purchaseManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize(new GarviVexGame(this));
		dialogs = new DialogList(this);
		purchaseManager = new PurchaseManager(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper claims the results of its own purchase flow; only the results it does
		// not claim reach the default handling.
		if (!purchaseManager.getBillingHelper().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public String lookupString(String name) {
		// The name is resolved at run time as a string resource of this package, so a resource
		// with exactly that name must exist.
		return getString(getResources().getIdentifier(name, "string", getPackageName()));
	}

	@Override
	public void refresh() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				purchaseManager.initPurchase();
			}
		});
	}

	/**
	 * Shows dialog action in DialogList order: 0 save, 1 load, 2 new map, 3 bot.
	 */
	@Override
	public void openDialog(final int action) {
		// Out-of-range actions are dropped here, before anything is posted, so no bad index
		// reaches the UI thread.
		if (action < 0 || action >= dialogs.getDialogs().size()) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialogs.getDialogs().get(action).show();
			}
		});
	}

	/**
	 * Binds listener to the dialog named by source: "save", "load", "newmap", "bot" or "buy".
	 */
	@Override
	public void bindDialog(Command listener, String source) {
		// The position in DIALOG_NAMES is the DialogList slot, e.g. "bot" gives 3, so both lists
		// must keep the same order.
		dialogs.getDialogs().get(Arrays.asList(DIALOG_NAMES).indexOf(source)).bindData(listener);
	}

	@Override
	public void trackEvent(String cat, String act) {
		Log.i("com.garvivex", "event " + cat + " " + act);
	}

	@Override
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

/*
 * Every listener is called at once, before startSetup, queryInventoryAsync or launchPurchaseFlow
 * returns; purchases always fail with code 3, and the inventory lists moreItemSkus only while
 * owned is set.
 */
package com.garvivex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the store's in-app billing helper, which cannot be had here. It answers "not owned":
 * setup succeeds, the inventory is empty and every purchase flow fails. Only a test sets
 * {@link #owned}.
 */
public class BillingHelper {
	/** When true, the inventory holds the items asked for. */
	public static boolean owned;
	private boolean setupDone;

	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(SetupFinishedListener listener) {
		setupDone = true;
		listener.onSetupFinished(new IabResult(0, "Setup successful."));
	}

	public boolean isSetupDone() {
		return setupDone;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
			List<String> moreSubsSkus, InventoryFinishedListener listener) throws BillingException {
		Inventory inventory = new Inventory();
		if (owned) {
			for (String sku : moreItemSkus) {
				inventory.addPurchase(new Purchase(sku));
			}
		}
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			PurchaseFinishedListener listener, String extraData) throws BillingException {
		listener.onPurchaseFinished(new IabResult(3, "Billing service unavailable"), null);
	}

	/**
	 * @return whether the result belonged to a purchase flow; none is ever started here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public interface SetupFinishedListener {
		void onSetupFinished(IabResult result);
	}

	public interface InventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface PurchaseFinishedListener {
		void onPurchaseFinished(IabResult result, Purchase info);
	}

	public static class BillingException extends Exception {
	}
}

/*
 * Maps each owned sku to its Purchase in a HashMap.
 */
package com.garvivex.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public void addPurchase(Purchase purchase) {
		// A second purchase with the same sku replaces the first, so one sku keeps only its latest
		// Purchase.
		purchases.put(purchase.getSku(), purchase);
	}

	/**
	 * @return the purchase of the sku, or null when it is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}

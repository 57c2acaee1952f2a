/*
 * An immutable record holding the sku of one owned store item.
 */
package com.garvivex.util;

/**
 * An owned item of the store, named by its sku.
 */
public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}

/*
 * Wraps in-app billing for one premium item. The constructor starts billing setup; on success the
 * setup callback queries inventory, and the inventory callback records the outcome in
 * purchaseState. initPurchase later reads that state to toast an error, report an existing premium
 * purchase, or launch the purchase flow, whose result goes to purchaseListener. The callbacks
 * object must be the AndroidLauncher, since it is cast to that type for the helper and for the
 * purchase flow.
 */
package com.garvivex;

import android.util.Log;

import com.garvivex.util.BillingHelper;
import com.garvivex.util.IabResult;
import com.garvivex.util.Inventory;
import com.garvivex.util.Purchase;

import java.util.ArrayList;
import java.util.List;

public class PurchaseManager {
    BillingHelper.InventoryFinishedListener  inventoryListener;
    private PlatformCallbacks callbacks;
    /**
     * Passed to BillingHelper only in the constructor, so assigning it afterwards does not change
     * the helper already built.
     */
    public String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjb/icdtqACdYxEFEa4tZK/EQmlj8yuZPXa+TFClrZ83vSynzhsbd57/ab73lidn37/WX9JESLPIWEDHqocnxg3sq7uPXpQMfXVNS1en1sxIPMRcSIgx46Gpp6EpMlyceT3J2vN7PFDLeNvkNMPTE2T+0NdK7jhB6jeh04LDFUsEs++lCRRZvwFXD/bArD9PlXolFMlJsGjtTG+VHFsc4HPw2JDP3iKmurOU4GjISUVgGDEK5/UHdlgwdlcBuJrX/F8aFyhUSGvoLXVA4IDevQEM1xOn6IbtTX3eQWv9I+CIOd/qAOC7uxQ979Dn42iXfEH0KI7iV9FIDLWdqDl/j1QIDAQAB";
    private BillingHelper billingHelper;
    /**
     * Set only when setup fails; initPurchase shows it if setup is not done.
     */
    private IabResult setupResult;
    private  BillingHelper.PurchaseFinishedListener purchaseListener;
    private String responseMessage = "";
    /**
     * Stays 0 until the inventory callback runs, which also covers a failed setup, because the
     * query is then never started.
     */
    private int purchaseState = 0;

    public PurchaseManager(PlatformCallbacks callbacks){
        this.callbacks = callbacks;
        billingHelper = new BillingHelper((AndroidLauncher) callbacks, publicKey);
        startSetup();
        createPurchaseListener();
    }

    private void queryInventory() {
        inventoryListener = new BillingHelper.InventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    purchaseState = 1; //failed query
                    responseMessage = "Response : " + result.getMessage();
                }
                else {
                    // Any purchase record for the item counts as premium; its state is not
                    // examined here.
                    if(inventory.getPurchase("com.garvivex.purchase") != null) purchaseState = 2; //premium
                    else
                        purchaseState = 3; //not premium
                }
            }
        };
        List<String> inList = new ArrayList<>();
        inList.add("com.garvivex.purchase");
        try {
            // A BillingException here is only printed, leaving purchaseState at 0.
            billingHelper.queryInventoryAsync(true, inList, null, inventoryListener);
        } catch (BillingHelper.BillingException e) {
            e.printStackTrace();
        }
    }


    private void createPurchaseListener(){
        purchaseListener = new BillingHelper.PurchaseFinishedListener() {
            @Override
            public void onPurchaseFinished(IabResult result, Purchase info) {
                if (billingHelper == null) return;
                // A failure toast does not return early; the SKU check below still runs on
                // whatever info was delivered.
                if (result.isFailure()) {
                    callbacks.showToast("failed: " + result.toString());
                }
                if ( (info != null) && (info.getSku().equals("com.garvivex.purchase")) ) {
                    callbacks.trackEvent("purchase", "purchase");
                    callbacks.showToast("Bought Premium version!");
                }
            }
        };
    }

    private void startSetup(){
        billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
            @Override
            public void onSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d("com.garvivex.bill", "Problem setting up In-app Billing: " + result);
                    setupResult = result;
                }
                else {
                    Log.d("com.garvivex.bill", "In-app Billing is set up OK");
                    queryInventory();
                }
            }
        });
    }

    public BillingHelper getBillingHelper(){
            return this.billingHelper;
    }

    public void initPurchase(){
        callbacks.showToast("initPurchase");
        // Example: after a successful query that finds no purchase, state is 3 and the flow
        // launches; after a failed setup, state is still 0 and the connection message appears.
        switch(purchaseState) {
            case 0: callbacks.showToast("Can't make purchase: check Internet connection, please!"); break;
            case 1: callbacks.showToast("Error querying inventory. " + responseMessage); break;
            case 2: {
                callbacks.showToast("Got premium!");
                callbacks.trackEvent("purchase", "purchase");
                break;
            }
            case 3: {
                try {
                    if(billingHelper.isSetupDone()) billingHelper.launchPurchaseFlow((AndroidLauncher) callbacks, "com.garvivex.purchase", 777, purchaseListener, "");
                    else if(setupResult != null) callbacks.showToast("Problem setting up In-app Billing: " + setupResult);
                } catch (BillingHelper.BillingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

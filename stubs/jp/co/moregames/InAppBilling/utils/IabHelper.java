// Stand-in for the in-app billing utils' IabHelper: a local store in place of the device's billing
// service. Setup succeeds; the catalogue starts empty; a purchase is not paid unless the store was
// made to pay. Only tests call addSkuDetails and setPaying. No licence key is kept or checked.
package jp.co.moregames.InAppBilling.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private static final String TAG = "IabHelper";
    private static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;

    // The store, shared by all helpers as the device's billing service is.
    private static final Map<String, SkuDetails> sCatalogue = new HashMap<>();
    private static final Map<String, Purchase> sOwned = new HashMap<>();
    private static boolean sPaying;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    private boolean mDisposed;
    private int mRequestCode = -1;

    // Tests only: lists a product in the store's catalogue.
    public static void addSkuDetails(String sku, String title, String description, String price) {
        sCatalogue.put(sku, new SkuDetails(sku, title, description, price));
    }

    // Tests only: whether the store pays for the purchases that follow.
    public static void setPaying(boolean paying) {
        sPaying = paying;
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        IabResult result = new IabResult(OK, "Setup successful.");
        post(() -> listener.onIabSetupFinished(result));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inv = inventory(true, null);
        post(() -> listener.onQueryInventoryFinished(new IabResult(OK, "Inventory refresh successful."), inv));
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        return inventory(querySkuDetails, moreSkus);
    }

    // What the store holds: every unconsumed purchase and the listed details of the owned and asked skus.
    private Inventory inventory(boolean querySkuDetails, List<String> moreSkus) {
        Inventory inv = new Inventory();
        inv.mPurchaseMap.putAll(sOwned);
        Set<String> skus = new LinkedHashSet<>(sOwned.keySet());
        if (moreSkus != null) skus.addAll(moreSkus);
        for (String sku : skus) {
            if (querySkuDetails && sCatalogue.containsKey(sku)) inv.mSkuMap.put(sku, sCatalogue.get(sku));
        }
        logDebug("Inventory: " + inv.mPurchaseMap.keySet() + " owned, details of " + inv.mSkuMap.keySet());
        return inv;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        Purchase purchase = sPaying ? new Purchase(sku, extraData) : null;
        IabResult result;
        if (purchase != null) {
            sOwned.put(sku, purchase);
            result = new IabResult(OK, "Success");
        } else {
            result = new IabResult(USER_CANCELED, "Not paid: " + sku);
        }
        logDebug("Purchase flow of " + sku + ": " + result);
        post(() -> listener.onIabPurchaseFinished(result, purchase));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == mRequestCode;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        IabResult result = consume(purchase);
        post(() -> listener.onConsumeFinished(purchase, result));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<>();
        for (Purchase p : purchases) results.add(consume(p));
        post(() -> listener.onConsumeMultiFinished(purchases, results));
    }

    private IabResult consume(Purchase purchase) {
        boolean owned = sOwned.remove(purchase.getSku(), purchase);
        logDebug("Consume " + purchase.getSku() + ": " + owned);
        return owned ? new IabResult(OK, "Successful consume of sku " + purchase.getSku())
                : new IabResult(ITEM_NOT_OWNED, "Not owned: " + purchase.getSku());
    }

    // A disposed helper reports nothing more.
    public void dispose() {
        mDisposed = true;
    }

    private void post(Runnable r) {
        mHandler.post(() -> {
            if (!mDisposed) r.run();
        });
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}

// Stand-in for the in-app billing utils' Purchase: a bought sku with the developer payload given at
// purchase. The store signs nothing, so the signature is empty as on test purchases.
package jp.co.moregames.InAppBilling.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Purchase {

    private final String mSku;
    private final String mDeveloperPayload;
    private final String mOriginalJson;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        Map<String, String> json = new HashMap<>();
        json.put("productId", sku);
        json.put("developerPayload", developerPayload);
        mOriginalJson = new JSONObject(json).toString();
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return "";
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}

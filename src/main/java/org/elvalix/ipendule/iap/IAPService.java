/*
 * Tracks whether ads should be shown by combining a stored ads_removed flag with in-app billing.
 * The constructor seeds a BehaviorSubject from preferences, then binds to the Play billing
 * service. On connection, checkPurchases queries owned items on a background thread, and if the
 * product is owned, removeAds stores the flag and publishes false. getRemoveAdsIntent starts a
 * purchase, and the caller passes the result to onActivityResult, which does the same on success.
 * destroy unbinds.
 */
package org.elvalix.ipendule.iap;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;
import org.elvalix.ipendule.rx.BehaviorSubject;
import org.elvalix.ipendule.rx.Observable;

public class IAPService {

    // Id du produit
    public static final String PRODUCT_ID = "org.elvalix.ipendule.pro";

    // Or use android.test.purchased for testing
    private static final String MOCK_PRODUCT_ID = null;

    private IInAppBillingService mService;

    private final Context context;
    private final ServiceConnection serviceConnection;
    private final SharedPreferences preferences;
    /**
     * Starts as true, and the constructor republishes it at once from the stored flag.
     */
    private BehaviorSubject<Boolean> displayAds = new BehaviorSubject<>(true);

    public IAPService(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        
        boolean adsRemoved = preferences.getBoolean("ads_removed", false);
        displayAds.publish(!adsRemoved);

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder service) {
                System.out.println("Connected to IAP service");
                mService = IInAppBillingService.Stub.asInterface(service);
                checkPurchases();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                System.out.println("Disconnected to IAP service");
                // With the binder cleared, checkPurchases does nothing and getRemoveAdsIntent
                // returns null until a reconnection.
                mService = null;
            }
        };

        // Binding is asynchronous, so mService stays null until onServiceConnected runs.
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public Observable<Boolean> getDisplayAds() {
        return displayAds;
    }

    public boolean canRemoveAds() {
        // True while ads are displayed, meaning the product has not yet been recorded as bought.
        return displayAds.getValue();
    }

    public void destroy() {
        if (serviceConnection != null) {
        	context.unbindService(serviceConnection);
        }
    }

    private void checkPurchases() {
        if (mService != null) {
            new AsyncTask<Void, Void, Bundle>() {
                @Override
                protected Bundle doInBackground(Void... params) {
                    try {
                        // Only when a mock product id is set, the test purchase is consumed first
                        // so that it can be bought again.
                        if (MOCK_PRODUCT_ID != null) {
                            String purchaseToken = "inapp:" + context.getPackageName() + ":android.test.purchased";
                            mService.consumePurchase(3, context.getPackageName(), purchaseToken);
                        }
                        // This uses API version 3 and item type inapp, and the null continuation
                        // token asks for the first page of owned items. A RemoteException yields
                        // null, which onPostExecute ignores.
                        return mService.getPurchases(3, context.getPackageName(), "inapp", null);
                    } catch (RemoteException e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bundle ownedItems) {
                    if (ownedItems != null) {
                        int response = ownedItems.getInt("RESPONSE_CODE");
                        // 0 is the billing OK response; any other code leaves the ad state
                        // unchanged.
                        if (response == 0) {
                            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            System.out.println("IAP Service " + ownedSkus);

                            // For example, if ownedSkus holds PRODUCT_ID, removeAds stores true
                            // and displayAds publishes false.
                            if (ownedSkus.contains(getProductId())) {
                                removeAds();
                            }
                        }
                    }
                }
            }.execute();
        }
    }

    public PendingIntent getRemoveAdsIntent() {
        if (mService != null) {
            try {
                String sku = getProductId();
                // The returned PendingIntent is for the caller to launch, and its result comes
                // back through onActivityResult.
                return mService.getBuyIntent(3, context.getPackageName(), sku, "inapp", "").getParcelable("BUY_INTENT");
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    private static String getProductId() {
        return MOCK_PRODUCT_ID != null ? MOCK_PRODUCT_ID : PRODUCT_ID;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing RESPONSE_CODE extra reads as 0, the success value, so the JSON parse below
        // decides the outcome. Unparsable data or a missing productId lands in the catch and
        // returns false.
        int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");

        if (responseCode == 0){
            try {
                System.out.println("Got purchase data " + purchaseData);

                JSONObject jo = new JSONObject(purchaseData);
                String sku = jo.getString("productId");

                if (sku.equals(getProductId())) {
                    removeAds();
                    return true;
                }

            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private void removeAds() {
        setAdsRemoved(true);
    }

	/**
	 * apply writes the flag asynchronously while the in-memory preferences update at once.
	 * Publishing the negation keeps displayAds true exactly when ads are not removed.
	 */
	public void setAdsRemoved(boolean isRemoved) {
		preferences.edit().putBoolean("ads_removed", isRemoved).apply();
		displayAds.publish(!isRemoved);
	}

	public boolean isAdsRemoved() {
		return preferences.getBoolean("ads_removed", false);
	}
}

/*
 * Checks how IAPService decides whether ads are removed, with and without a billing service to
 * bind to. bindBilling registers a Binder with Robolectric for the billing bind intent, so the
 * service's bind reaches an IInAppBillingService whose purchase list holds the given product ids.
 * startAndWait builds a service and polls for its answer, because the answer arrives after binding
 * and not in the constructor.
 */
package org.elvalix.ipendule.iap;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

import org.elvalix.ipendule.TestSupport;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IAPServiceTest {

    private Application app;

    @Before
    public void setUp() {
        app = TestSupport.resetApp();
    }

    /** A billing binder, for this test only, whose purchases list the given products. */
    private void bindBilling(String... owned) {
        // Only getPurchases returns data, response code 0 and the owned ids; the other calls
        // return fixed values.
        IInAppBillingService service = new IInAppBillingService() {
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                return 0;
            }

            public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList(owned)));
                return bundle;
            }

            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
                return null;
            }

            public IBinder asBinder() {
                return null;
            }
        };
        Binder binder = new Binder();
        // attachInterface makes queryLocalInterface return this object, so the binder hands the
        // service over within the process.
        binder.attachInterface(service, IInAppBillingService.DESCRIPTOR);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Robolectric gives this binder only to a bindService call whose intent equals this one,
        // action and package alike.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.android.vending", "Billing"), binder);
    }

    private IAPService startAndWait() throws InterruptedException {
        IAPService service = new IAPService(app);
        // Polls up to 100 times 20 ms apart, about 2 seconds, and stops early only once ads are
        // removed, so the unpaid cases always wait the full time.
        for (int i = 0; i < 100 && !service.isAdsRemoved(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return service;
    }

    @Test
    public void withoutBillingTheAppStaysUnpaid() throws InterruptedException {
        IAPService service = startAndWait();
        assertTrue(service.canRemoveAds());
        assertFalse(service.isAdsRemoved());

        // A purchase of some other product must leave ads removable.
        bindBilling("another.product");
        assertTrue(startAndWait().canRemoveAds());
    }

    @Test
    public void aBillingServiceThatOwnsTheProductRemovesTheAds() throws InterruptedException {
        bindBilling(IAPService.PRODUCT_ID);
        IAPService service = startAndWait();
        assertTrue(service.isAdsRemoved());
        assertFalse(service.canRemoveAds());
    }
}

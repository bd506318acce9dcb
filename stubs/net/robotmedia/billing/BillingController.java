/*
 * Stand-in for the billing library's BillingController (in-app purchases of the Android Market).
 * The billing service can't be had here, so this answers unpaid: billing is reported unsupported,
 * every purchase request is answered with RESULT_BILLING_UNAVAILABLE, nothing is ever PURCHASED
 * and nothing is restored. Only the members that the app calls are here.
 */
package net.robotmedia.billing;

import android.content.Context;

import java.util.ArrayList;

import net.robotmedia.billing.helper.AbstractBillingObserver;

public class BillingController {

	private static final ArrayList<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	public static void checkBillingSupported(Context context) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onBillingChecked(false);
		}
	}

	public static void checkSubscriptionSupported(Context context) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onSubscriptionChecked(false);
		}
	}

	public static void requestPurchase(Context context, String itemId, boolean confirm, String developerPayload) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onRequestPurchaseResponse(itemId, BillingRequest.ResponseCode.RESULT_BILLING_UNAVAILABLE);
		}
	}

	public static void restoreTransactions(Context context) {
		// No hay compras que restaurar.
	}
}

/*
 * Stand-in for the billing library's AbstractBillingObserver: the callbacks that each screen
 * implements. The stand-in BillingController restores nothing, so no transactions are ever
 * restored.
 */
package net.robotmedia.billing.helper;

import android.app.Activity;

import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.model.Transaction;

public abstract class AbstractBillingObserver {

	public AbstractBillingObserver(Activity activity) {
	}

	public boolean isTransactionsRestored() {
		return false;
	}

	public abstract void onBillingChecked(boolean supported);

	public abstract void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state);

	public abstract void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response);

	public abstract void onSubscriptionChecked(boolean supported);
}

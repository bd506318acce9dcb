/*
 * Stand-in for the billing library's Transaction: only the purchase state that the app reads.
 * The stand-in BillingController never reports it; only a test's own call delivers it.
 */
package net.robotmedia.billing.model;

public class Transaction {

	public enum PurchaseState {
		PURCHASED
	}
}

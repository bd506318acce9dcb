/*
 * Stand-in for the billing library's BillingRequest: only the response codes that the app reads
 * (RESULT_OK) and the one that the stand-in BillingController answers with.
 */
package net.robotmedia.billing;

public class BillingRequest {

	public enum ResponseCode {
		RESULT_OK, RESULT_BILLING_UNAVAILABLE
	}
}

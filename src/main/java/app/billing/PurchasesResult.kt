/*
 * Pairs a BillingResult with a mutable list of Purchase entries that may be null.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

data class PurchasesResult(
        val billingResult: BillingResult,
        val purchasesList: MutableList<Purchase?>
)

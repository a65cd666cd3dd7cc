/*
 * Wraps the Play Billing client in a single shared instance that a lifecycle owner starts in
 * onCreate and stops in onDestroy. Once setup succeeds, it loads product details into a shared
 * cache, and purchases are launched from those details. Results arrive in onPurchasesUpdated,
 * which acknowledges paid purchases, turns premium on, and publishes state through LiveData and an
 * EventBus event. Disconnects are retried after a delay that grows with each attempt. The client
 * exists only after initBillingClient runs, so that call must come before anything else touches
 * it.
 */
package app.billing

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.support.PremiumStatus
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import events.PurchaseStateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import solmenia.app.chromecast.application.CastApplication

class BillingManager private constructor(application: Application) : DefaultLifecycleObserver,
    PurchasesUpdatedListener, BillingClientStateListener {

    val application: Application = application
    /**
     * Starts from the stored premium flag; handlePurchases sets it to true when any purchase it
     * receives is PURCHASED.
     */
    val subscriptionSupported = MutableLiveData(PremiumStatus.getInstance()!!.isPremium())

    /**
     * True while the last set passed to handlePurchases holds at least one PENDING purchase; an
     * empty set posts false.
     */
    val pendingPurchase = MutableLiveData(false)

    /**
     * Set when setup returns a non-OK code, and cleared each time the client is rebuilt.
     */
    var setupFailed = false

    /**
     * Product details keyed by product ID, written under a lock on this map; a repeated ID
     * replaces the old value but keeps its original place in the iteration order.
     */
    val productDetailsCache = linkedMapOf<String, ProductDetails>()

    /**
     * Each retry after a disconnect waits one minute longer than the one before, because the delay
     * adds this counter.
     */
    var reconnectAttempt = 0L
    private lateinit var billingClient: BillingClient

    override fun onCreate(owner: LifecycleOwner) {
        initBillingClient()
    }

    override fun onStart(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {
        // End the billing client connection when the owner is destroyed
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * Returns true only when a connection attempt was actually started, and false when the client
     * is already ready or the call threw. The outcome arrives later in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    fun startConnection(): Boolean {
        return try {
            if (!billingClient.isReady) {
                billingClient.startConnection(this)
                return true
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun initBillingClient() {
        setupFailed = false
        // Every call builds a new client with this object as the purchase listener, replacing any
        // earlier client.
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            startConnection()
        }
    }

    // Launches the purchase flow for a given product.
    fun launchPurchaseFlow(activity: Activity, product: ProductDetails) {
        val productDetailsParamsList = if (product.productType == BillingClient.ProductType.SUBS) {
            // A subscription needs an offer token, and the first offer's token is used; when the
            // offer details are null, the method returns without launching anything.
            val offerToken = product.subscriptionOfferDetails?.get(0)?.offerToken ?: return
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .setOfferToken(offerToken)
                    .build()
            )
        } else {
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .build()
            )
        }

        // Build the BillingFlowParams
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        // Launch the purchase flow
        val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)

        // Log purchase flow launch success or failure
        if (billingResult.responseCode == BillingResponseCode.OK) {
            // Only the listed product IDs produce a success event; any other ID that launches
            // successfully logs nothing.
            when (product.productId) {
                "sub.weekly.trial" -> logEvent("zz_launch_billing_weekly_trial")
                "sub.weekly" -> logEvent("zz_launch_billing_weekly")
                "sub.monthly",
                "sub.monthly1",
                "sub.monthly2",
                "sub.monthly3" -> logEvent("zz_launch_billing_monthly")
                "sub.yearly" -> logEvent("zz_launch_billing_yearly")
                "onetime" -> logEvent("zz_launch_billing_onetime")
                "sub.yearly.trial",
                "sub.yearly.trial1",
                "sub.yearly.trial2",
                "sub.yearly.trial3" -> logEvent("zz_launch_billing_yearly_trial")
            }
        } else {
            logEvent("zz_launch_billing_failed")
        }
    }

    // Analytics event names are cut to at most 40 characters
    private fun logEvent(eventName: String) {
        val bundle = Bundle()
        // For example, a 45-character name keeps its first 40 characters, while shorter names pass
        // unchanged.
        val name = eventName.substring(0, minOf(40, eventName.length))
        CastApplication.instance.firebaseAnalytics.logEvent(name, bundle)
    }

    // Schedules a reconnection to the billing client after a certain delay.
    override fun onBillingServiceDisconnected() {
        // The delay is computed before the counter rises: the first disconnect waits 5 minutes,
        // after which reconnectAttempt is 1, so the next disconnect waits 6 minutes.
        Handler(Looper.getMainLooper()).postDelayed({
            reconnectAttempt++
            startConnection()
        }, (5 + reconnectAttempt) * 60 * 1000)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // On success, both product types are queried in turn; any other code only marks
        // setupFailed, and no retry is started from here.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                queryProductDetails(BillingClient.ProductType.INAPP, inAppProductIds)
                queryProductDetails(BillingClient.ProductType.SUBS, subscriptionProductIds)
            }
            return
        }
        setupFailed = true
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Codes not listed here, such as a user cancel, are ignored.
        when (billingResult.responseCode) {
            BillingResponseCode.SERVICE_DISCONNECTED
                -> startConnection()
            BillingResponseCode.OK -> {
                // Purchase successful, handle the purchases
                if (purchases != null) {
                    handlePurchases(purchases.toSet(), false)
                }
            }
            // The owned subscriptions are queried again and passed through handlePurchases, so
            // premium can be switched on from them.
            BillingResponseCode.ITEM_ALREADY_OWNED
                -> handlePurchaseError(false)
        }
    }

    /**
     * The work runs on the IO dispatcher, so callers on any thread return immediately.
     */
    fun handlePurchases(purchases: Set<Purchase>, isRestore: Boolean = false) {
        // Handle purchases on a background thread
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            for (purchase in purchases) {
                // Only completed, not yet acknowledged purchases are acknowledged; pending ones
                // wait until a later update reports them as PURCHASED. The empty callback means
                // the acknowledgment result is not checked here.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.acknowledgePurchase(params) {}
                }
            }
            // A paid purchase, new or restored, turns premium on; the paywalls wait for it.
            if (purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                PremiumStatus.getInstance()!!.setPremium(true)
                subscriptionSupported.postValue(true)
                EventBus.getDefault().post(PurchaseStateEvent())
            }
            // This value is posted on every call, whether or not any purchase was PURCHASED.
            pendingPurchase.postValue(purchases.any { it.purchaseState == Purchase.PurchaseState.PENDING })
        }
    }

    fun handlePurchaseError(isRestore: Boolean = false) {
        // Handle purchase error on a background thread
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // Only subscriptions are queried, so an owned one-time product is not picked up on
            // this path.
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            billingClient.queryPurchasesAsync(params) { _, purchases ->
                handlePurchases(purchases.toSet(), isRestore)
            }
        }
    }

    // Queries product details asynchronously.
    fun queryProductDetails(productType: String, skuList: List<String>) {
        // Builds one query entry per ID, and every entry shares the given product type.
        val products = skuList.map { product ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product)
                .setProductType(productType)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products)
        billingClient.queryProductDetailsAsync(params.build()) { billingResult, productDetailsList ->
            when (billingResult.responseCode) {
                BillingResponseCode.OK -> {
                    // Writes lock the map, so any reader that locks it sees each batch whole.
                    synchronized(productDetailsCache) {
                        productDetailsList.forEach { product ->
                            // Cache the product details by ID
                            productDetailsCache[product.productId] = product
                        }
                    }
                    // The paywalls show the new prices.
                    EventBus.getDefault().post(PurchaseStateEvent())
                }
            }
        }
    }

    companion object {

        val inAppProductIds = listOf("onetime")

        /**
         * These IDs are queried as SUBS after setup, and launchPurchaseFlow maps the same IDs to
         * analytics event names.
         */
        val subscriptionProductIds = listOf(
            "sub.weekly", "sub.weekly.trial", "sub.monthly", "sub.monthly1",
            "sub.monthly2", "sub.monthly3", "sub.yearly", "sub.yearly.trial", "sub.yearly.trial1",
            "sub.yearly.trial2", "sub.yearly.trial3"
        )

        @Volatile
        var instance: BillingManager? = null

        /**
         * Uses double-checked locking: the volatile read skips the lock once the instance exists,
         * and the second check inside the lock stops two threads from each building one. Only the
         * application passed on the first call is kept.
         */
        fun getInstance(application: Application): BillingManager =
            instance ?: synchronized(this) {
                instance ?: BillingManager(application).also { instance = it }
            }
    }
}

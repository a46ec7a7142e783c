package app.config;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.protobuf.Internal;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ads.AdConfig;
import billing2.BillingEventListener;
import billing2.BillingManager;
import billing2.ProductCatalog;
import billing.PurchaseBatch;
import billing.PurchaseProcessor;
import billing.PurchaseRequest;
import app.ads2.TaggedCallback;
import checks.Checks;
import functions.Mapper;
import installations.InstallationToken;
import lists.ListTransform;
import app.measurement.RateLimiter;
import messaging.CampaignFilter;
import messaging.CampaignOperation;
import messaging.CampaignRule;
import messaging.ConfigBundle;
import operators.StreamStage;
import operators.WrappedStream;
import ordering.OrderRule;
import predicates.KeyFilter;
import proto.CampaignsResponse;
import stream.Streams;
import tasks.Continuation;
import tasks.Task;

/**
 * One object serves four callback roles, and each role reads the five fields as different types,
 * so constructor arguments must follow the order of the callback it will serve.
 */
public final class PurchaseConfigTask implements Continuation, AcknowledgePurchaseResponseListener, PurchasesUpdatedListener, Mapper {
	public final Object first;
	public final Object second;
	public final Object third;
	public final Object fourth;
	public final Object fifth;

	public PurchaseConfigTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
		this.first = obj;
		this.second = obj2;
		this.third = obj3;
		this.fourth = obj4;
		this.fifth = obj5;
	}

	@Override
	public Object apply(Object value) {
		// The incoming value must be a CampaignsResponse, and the bundle and key are used both in
		// the filters and in the final selector.
		ConfigBundle configBundle = (ConfigBundle) this.first;
		String key = (String) this.second;
		CampaignFilter campaignFilter = (CampaignFilter) this.third;
		CampaignOperation campaignOperation = (CampaignOperation) this.fourth;
		CampaignRule campaignRule = (CampaignRule) this.fifth;
		CampaignsResponse response = (CampaignsResponse) value;
		Internal.ProtobufList campaigns = response.getCampaignsList();
		int initialBufferSize = Streams.bufferSize;
		// A null campaign list fails here, before any stage is built.
		Checks.requireNonNull(campaigns, "source is null");
		io.reactivex.internal.operators.flowable.b_2 source = new io.reactivex.internal.operators.flowable.b_2(campaigns, 2);
		CampaignFilter bundleFilter = new CampaignFilter(configBundle, 2);
		StreamStage filtered = new StreamStage(source, bundleFilter, 0);
		KeyFilter keyFilter = new KeyFilter(key, 6);
		io.reactivex.internal.operators.flowable.e_2 checked = new StreamStage(filtered, keyFilter, 0).chain(campaignFilter).b(campaignOperation).b(campaignRule);
		OrderRule orderRule = new OrderRule(2);
		io.reactivex.internal.operators.flowable.g_2 collected = new io.reactivex.internal.operators.flowable.g_2(checked);
		ListTransform listTransform = new ListTransform(orderRule);
		StreamStage sorted = new StreamStage(collected, listTransform, 1);
		int bufferSize = Streams.bufferSize;
		// The buffer size must be positive before it is passed to the buffering stage.
		Checks.requirePositive(bufferSize, "bufferSize");
		io.reactivex.internal.operators.flowable.e_2 buffered = new io.reactivex.internal.operators.flowable.e_2(sorted, bufferSize);
		WrappedStream wrapped = new WrappedStream(buffered);
		CampaignOperation selector = new CampaignOperation(configBundle, key, 0);
		return new io.reactivex.internal.operators.maybe.d_2(wrapped, selector, 0);
	}

	@Override
	public Object then(Task task) {
		FetchHandler fetchHandler = (FetchHandler) this.first;
		Task task2 = (Task) this.second;
		Task task3 = (Task) this.third;
		Date date = (Date) this.fourth;
		HashMap hashMap = (HashMap) this.fifth;
		// The ID task is checked first, so if both tasks failed only the ID error is reported.
		if (!task2.isSuccessful()) {
			return com.bumptech.glide.c_2.i(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", task2.getException()));
		}
		if (!task3.isSuccessful()) {
			return com.bumptech.glide.c_2.i(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", task3.getException()));
		}
		String str = (String) task2.getResult();
		String str2 = ((InstallationToken) task3.getResult()).token;
		try {
			FetchResponse fetchResponseA = fetchHandler.fetch(str, str2, date, hashMap);
			// A non-zero status returns the response unchanged and skips the cache, so only status
			// 0 settings are stored.
			if (fetchResponseA.status != 0) {
				return com.bumptech.glide.c_2.j(fetchResponseA);
			}
			// The cache write finishes before the continuation runs on the handler's executor.
			return fetchHandler.cache.put(fetchResponseA.settings).continueWithTask(fetchHandler.executor, new TaggedCallback(fetchResponseA, 16));
		} catch (FirebaseRemoteConfigException e) {
			return com.bumptech.glide.c_2.i(e);
		}
	}

	@Override
	public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
		BillingEventListener billingEventListener = (BillingEventListener) this.first;
		Purchase purchase = (Purchase) this.second;
		AtomicBoolean atomicBoolean = (AtomicBoolean) this.third;
		AtomicInteger atomicInteger = (AtomicInteger) this.fourth;
		final AdConfig adConfig = (AdConfig) this.fifth;

		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			billingEventListener.onAcknowledged(purchase);
		} else {
			// Any failed acknowledgement clears the shared flag, so the final report is true only
			// if all succeeded.
			atomicBoolean.set(false);
			billingEventListener.onBillingError(billingResult);
		}

		// The counter must start at the number of acknowledgements sent so the last reply reports
		// once; with a null AdConfig nothing is reported.
		if (atomicInteger.decrementAndGet() == 0 && adConfig != null) {
			adConfig.onAcknowledgeFinished(atomicBoolean.get());
		}
	}

	@Override
	public void onPurchasesUpdated(final BillingResult billingResult, final List list) {
		BillingEventListener billingEventListener = (BillingEventListener) this.first;
		PurchaseRequest updateRequest = (PurchaseRequest) this.second;
		PurchaseRequest ownedRequest = (PurchaseRequest) this.third;
		final BillingClient[] billingClientArr = (BillingClient[]) this.fourth;
		final ProductCatalog productCatalog = (ProductCatalog) this.fifth;

		// An already-owned result only reaches the owning manager and skips onPurchasesResult.
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			BillingManager billingManager = (BillingManager) ownedRequest.manager;
			long j = ownedRequest.requestId;
			// Replies to a request that is no longer current are ignored.
			if (billingManager.purchaseCounter.isCurrent(j)) {
				billingManager.resultListener.onAlreadyOwned(billingResult);
				billingManager.refreshPurchases(true);
			}
		} else {
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				BillingManager billingManager2 = (BillingManager) updateRequest.manager;
				long j2 = updateRequest.requestId;
				if (billingManager2.purchaseCounter.isCurrent(j2)) {
					RateLimiter rateLimiter = billingManager2.listenerHolder;
					ArrayList collectedPurchases;
					// Sequence, updates and purchases change together under one lock.
					synchronized (rateLimiter) {
						ArrayList arrayList = new ArrayList();
						// A null list and null entries are dropped.
						if (list != null) {
							Iterator it = list.iterator();
							while (it.hasNext()) {
								Purchase purchase = (Purchase) it.next();
								if (purchase != null) {
									arrayList.add(purchase);
								}
							}
						}
						// An empty update leaves the sequence unchanged and returns the current
						// purchases.
						if (arrayList.isEmpty()) {
							collectedPurchases = new ArrayList((ArrayList) rateLimiter.purchases);
						} else {
							// The sequence is advanced before the batch is stored, so after 4 the
							// new batch is 5.
							long j3 = rateLimiter.sequence + 1;
							rateLimiter.sequence = j3;
							((ArrayList) rateLimiter.updates).add(new PurchaseBatch(j3, arrayList));
							rateLimiter.purchases = BillingManager.mergePurchases((ArrayList) rateLimiter.purchases, arrayList);
							// The copy is taken inside the lock, so the update below sees a stable
							// list.
							collectedPurchases = new ArrayList((ArrayList) rateLimiter.purchases);
						}
					}
					billingManager2.productStore.update(collectedPurchases);
				}
			}
			// Every code except already-owned reaches the listener, with the raw list, which may
			// be null.
			billingEventListener.onPurchasesResult(billingResult, list);
		}
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			// Element 0 is read when the callback fires, not when this object was built.
			PurchaseProcessor.process(billingClientArr[0], billingEventListener, productCatalog, list, null);
		}
	}
}

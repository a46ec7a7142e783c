// SDK-only parts cut from the merged class app.config.PurchaseConfigTask (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
	public Object apply(Object value) {
		// The incoming value must be a CampaignsResponse, and the bundle and key are used both in
		// the filters and in the final selector.
		ConfigBundle configBundle = (ConfigBundle) this.first;
		// All five captured values are cast before any stage is built, so a value of the wrong
		// type throws ClassCastException here rather than partway through the chain.
		String key = (String) this.second;
		CampaignFilter campaignFilter = (CampaignFilter) this.third;
		CampaignOperation campaignOperation = (CampaignOperation) this.fourth;
		CampaignRule campaignRule = (CampaignRule) this.fifth;
		CampaignsResponse response = (CampaignsResponse) value;
		// getCampaignsList is read once, and that single list is what the whole chain below
		// iterates.
		Internal.ProtobufList campaigns = response.getCampaignsList();
		int initialBufferSize = Streams.bufferSize;
		// A null campaign list fails here, before any stage is built.
		Checks.requireNonNull(campaigns, "source is null");
		io.reactivex.internal.operators.flowable.b_2 source = new io.reactivex.internal.operators.flowable.b_2(campaigns, 2);
		CampaignFilter bundleFilter = new CampaignFilter(configBundle, 2);
		StreamStage filtered = new StreamStage(source, bundleFilter, 0);
		KeyFilter keyFilter = new KeyFilter(key, 6);
		// The stages are attached in the order they are built: bundle filter, key filter, then
		// campaignFilter through chain, followed by campaignOperation and campaignRule.
		io.reactivex.internal.operators.flowable.e_2 checked = new StreamStage(filtered, keyFilter, 0).chain(campaignFilter).b(campaignOperation).b(campaignRule);
		OrderRule orderRule = new OrderRule(2);
		io.reactivex.internal.operators.flowable.g_2 collected = new io.reactivex.internal.operators.flowable.g_2(checked);
		// listTransform wraps orderRule and is applied to the collected stage, so it sees elements
		// only after every filter above has run.
		ListTransform listTransform = new ListTransform(orderRule);
		StreamStage sorted = new StreamStage(collected, listTransform, 1);
		int bufferSize = Streams.bufferSize;
		// The buffer size must be positive before it is passed to the buffering stage.
		Checks.requirePositive(bufferSize, "bufferSize");
		io.reactivex.internal.operators.flowable.e_2 buffered = new io.reactivex.internal.operators.flowable.e_2(sorted, bufferSize);
		WrappedStream wrapped = new WrappedStream(buffered);
		// The selector gets the same configBundle and key objects the filters used at the top, so
		// the last step works from the values that shaped filtering.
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
		// Results are read only after both success checks, so getResult is never called here on a
		// failed task.
		String str = (String) task2.getResult();
		String str2 = ((InstallationToken) task3.getResult()).token;
		try {
			// fetch gets the installation ID, the token string, date and hashMap. A
			// FirebaseRemoteConfigException it throws goes to the same helper as the task failures
			// above, and any other exception propagates out of then.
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


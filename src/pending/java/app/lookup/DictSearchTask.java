// SDK-only parts cut from the merged class app.lookup.DictSearchTask (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
                Analytics.validate("a");
                SelectorQuery linkQuery = new SelectorQuery();
                linkQuery.tagName = CssSelector.normalize("a").trim();

                Analytics.validate("img");
                SelectorQuery selectorQuery = new SelectorQuery();
                selectorQuery.tagName = CssSelector.normalize("img").trim();

    @Override
    public Object throwError() {
        // Every branch throws JsonIOException carrying the key, and case 2 falls through to the
        // throw after the switch, so the method never returns a value.
        switch (this.kind) {
            default: {
                throw new JsonIOException(this.key);
            }
            case 4: {
                throw new JsonIOException(this.key);
            }
            case 3: {
                throw new JsonIOException(this.key);
            }
            case 2: 
        }
        throw new JsonIOException(this.key);
    }

    // Passes the key on only when the task's result ends with it.
    @Override
    public Object then(Task task) throws ExecutionException {
        // When task.h() is false, the cause from task.e() is wrapped in ExecutionException, so
        // callers get the same exception type as on a mismatch.
        if (!task.h()) {
            throw new ExecutionException(task.e());
        }
        String string = (String)task.f();
        // TextUtils.isEmpty treats null as empty, so a null result also fails. With key "abc", the
        // result "x-abc" returns "abc", while "abcx" throws.
        if (!TextUtils.isEmpty(string) && string.endsWith(this.key)) {
            return this.key;
        }
        throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
    }

    // True when the key names one of the payload's triggers.
    @Override
    public boolean test(Object object) {
        EventPayload payload = (EventPayload)object;
        String string = this.key;
        // If the payload's foreground flag is false, "ON_FOREGROUND" is still compared against the
        // trigger list below.
        if (string.equals("ON_FOREGROUND") && payload.triggersOnForeground()) {
            return true;
        }
        for (TriggerRule triggerRule : (Internal.ProtobufList<TriggerRule>) payload.getTriggers()) {
            // A rule matches on either its trigger's text or its event name. The first match
            // returns, and an empty list yields false.
            if (!triggerRule.getTrigger().toString().equals(string) && !triggerRule.getEvent().getName().equals(string)) continue;
            Logger2.log("The event " + string + " is contained in the list of triggers");
            return true;
        }
        return false;
    }



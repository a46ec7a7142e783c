// SDK-only parts cut from the merged class app.signature.ArtSignatureCallback (GUIDE convention 4), kept aside here.
// Not built: the class in src/main/java keeps the app's parts. Blocks in first-commit order.
     * What source, extra and state hold depends on mode. Mode 0: source is an AtomicReference with
     * the upstream disposable, state is the fragment, extra is the text. Mode 1: source is the
     * Observer, extra is a Consumer2, state is upstream. Mode 2: source is the SingleObserver,
     * state is the CompletableDoOnEach, extra is upstream. Mode 3: source is the MaybeObserver,
     * extra is the Mapper, state is upstream. Default: source is the MaybeObserver, extra is the
     * ResultCallbacks, state is upstream.


    public ArtSignatureCallback(int mode, Object source, Object extra) {
        this.mode = mode;
        this.source = source;
        this.extra = extra;
    }

    private final void noop() {}

            default:
                ((Observer) this.source).onNext(t);
                return;

            case 1:
                {
                    Disposable current = (Disposable) this.state;
                    DisposableHelper disposed = DisposableHelper.DISPOSED;
                    // DISPOSED marks an already terminated or disposed chain. It is set before
                    // forwarding, so at most one terminal event goes downstream.
                    if (current != disposed) {
                        this.state = disposed;
                        ((Observer) this.source).onComplete();
                    }
                    break;
                }
            case 2:
                {
                    SingleObserver observer2 = (SingleObserver) this.source;
                    CompletableDoOnEach frm = (CompletableDoOnEach) this.state;
                    // Runs the state's onDispose action before completing. If it throws,
                    // downstream gets onError instead of onComplete.
                    if ((Disposable) this.extra != DisposableHelper.DISPOSED) {
                        try {
                            frm.onDispose.run();
                        } catch (Throwable e) {
                            Logger2.logError(e);
                            observer2.onError(e);
                            return;
                        }
                        observer2.onComplete();
                    }
                    return;
                }
            case 3:
                ((MaybeObserver) this.source).onComplete();
                return;
            default:
                {
                    Disposable current = (Disposable) this.state;
                    DisposableHelper disposed = DisposableHelper.DISPOSED;
                    if (current != disposed) {
                        // getClass() throws NullPointerException when no ResultCallbacks is set,
                        // which routes to onMapperError.
                        try {
                            ((ResultCallbacks) this.extra).getClass();
                        } catch (Throwable t) {
                            Logger2.logError(t);
                            onMapperError(t);
                            return;
                        }
                        this.state = disposed;
                        ((MaybeObserver) this.source).onComplete();
                        handleUnexpectedError();
                    }
                    return;
                }

                    }
                    return;
                }
            case 1:
                {
                    Observer observer = (Observer) this.source;
                    try {
                        ((Consumer2) this.extra).accept(disposable);
                    } catch (Throwable t) {
                        Logger2.logError(t);
                        // Downstream still receives onSubscribe, with EmptyDisposable, before
                        // onError, as the observer contract requires.
                        disposable.dispose();
                        this.state = DisposableHelper.DISPOSED;
                        observer.onSubscribe(EmptyDisposable.INSTANCE);
                        observer.onError(t);
                        return;
                    }
                    // validate refuses a second upstream, so only the first is stored and
                    // announced.
                    if (DisposableHelper.validate((Disposable) this.state, disposable)) {
                        this.state = disposable;
                        observer.onSubscribe(this);
                    }
                    return;
                }
            case 2:
                {
                    SingleObserver observer2 = (SingleObserver) this.source;
                    if (DisposableHelper.validate((Disposable) this.extra, disposable)) {
                        this.extra = disposable;
                        observer2.onSubscribe(this);
                    }
                    return;
                }
            case 3:
                if (DisposableHelper.validate((Disposable) this.state, disposable)) {
                    this.state = disposable;
                    ((MaybeObserver) this.source).onSubscribe(this);
                }
                return;
            default:
                {
                    MaybeObserver observer3 = (MaybeObserver) this.source;
                    if (DisposableHelper.validate((Disposable) this.state, disposable)) {
                        try {
                            ((ResultCallbacks) this.extra).getClass();
                        } catch (Throwable t) {
                            Logger2.logError(t);
                            disposable.dispose();
                            this.state = DisposableHelper.DISPOSED;
                            observer3.onSubscribe(EmptyDisposable.INSTANCE);
                            observer3.onError(t);
                            return;
                        }
                        this.state = disposable;
                        observer3.onSubscribe(this);

            case 1:
                {
                    Disposable current = (Disposable) this.state;
                    DisposableHelper disposed = DisposableHelper.DISPOSED;
                    // The guard makes repeated dispose calls do nothing after the first.
                    if (current != disposed) {
                        this.state = disposed;
                        current.dispose();
                    }
                    return;
                }
            case 2:
                ((Disposable) this.extra).dispose();
                return;
            case 3:
                {
                    Disposable current = (Disposable) this.state;
                    this.state = DisposableHelper.DISPOSED;
                    current.dispose();
                    return;
                }
            default:
                try {
                    ((ResultCallbacks) this.extra).getClass();
                } catch (Throwable t) {
                    // Errors here go to the plugins rather than downstream, and disposal still
                    // proceeds.
                    Logger2.logError(t);
                    ErrorPlugins.reportUnhandled(t);
                }
                ((Disposable) this.state).dispose();
                this.state = DisposableHelper.DISPOSED;
                return;
        }
    }

    public void handleUnexpectedError() {
        try {
            ((ResultCallbacks) this.extra).getClass();
        } catch (Throwable t) {
            Logger2.logError(t);
            ErrorPlugins.reportUnhandled(t);

            case 1:
                return ((Disposable) this.state).isDisposed();
            case 2:
                return ((Disposable) this.extra).isDisposed();
            case 3:
                return ((Disposable) this.state).isDisposed();
            default:
                return ((Disposable) this.state).isDisposed();

    }

    public void onMapperError(Throwable t) {
        try {
            ((ResultCallbacks) this.extra).onError.accept(t);
        } catch (Throwable e) {
            Logger2.logError(e);
            // If the error callback itself throws, both errors travel together so neither is lost.
            t = new CompositeException(t, e);
        }
        // Marked terminated before forwarding so later events are ignored.
        this.state = DisposableHelper.DISPOSED;
        ((MaybeObserver) this.source).onError(t);
        handleUnexpectedError();

            case 1:
                {
                    Disposable current = (Disposable) this.state;
                    DisposableHelper disposed = DisposableHelper.DISPOSED;
                    if (current != disposed) {
                        this.state = disposed;
                        ((Observer) this.source).onError(t);
                    } else {
                        // A late error after termination goes to the plugins instead of being
                        // dropped silently.
                        ErrorPlugins.reportUnhandled(t);
                    }
                    return;
                }
            case 2:
                {
                    CompletableDoOnEach frm = (CompletableDoOnEach) this.state;
                    if ((Disposable) this.extra == DisposableHelper.DISPOSED) {
                        ErrorPlugins.reportUnhandled(t);
                    } else {
                        try {
                            // The state's onSubscribe consumer receives the error first. If it
                            // throws, downstream gets a CompositeException.
                            frm.onSubscribe.accept(t);
                        } catch (Throwable e) {
                            Logger2.logError(e);
                            t = new CompositeException(t, e);
                        }
                        ((SingleObserver) this.source).onError(t);
                    }
                    return;
                }
            case 3:
                ((MaybeObserver) this.source).onError(t);
                return;
            default:
                if ((Disposable) this.state == DisposableHelper.DISPOSED) {
                    ErrorPlugins.reportUnhandled(t);
                } else {
                    onMapperError(t);
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object t) {
        switch (mode) {
            case 3:
                {
                    MaybeObserver observer2 = (MaybeObserver) this.source;
                    Object v;
                    try {
                        v = ((Mapper) this.extra).apply(t);
                        // A null mapper result becomes an onError, as does a thrown exception.
                        // Neither escapes to the caller.
                        Preconditions.checkNotNull(v, "The mapper returned a null item");
                    } catch (Throwable ex) {
                        Logger2.logError(ex);
                        observer2.onError(ex);
                        return;
                    }
                    observer2.onSuccess(v);
                    return;
                }
            default:
                {
                    Disposable current = (Disposable) this.state;
                    DisposableHelper disposed = DisposableHelper.DISPOSED;
                    if (current != disposed) {
                        // The success callback runs before the state is marked. If it throws, the
                        // value is replaced by onMapperError.
                        try {
                            ((ResultCallbacks) this.extra).onSuccess.accept(t);
                        } catch (Throwable e) {
                            Logger2.logError(e);
                            onMapperError(e);
                            return;
                        }
                        this.state = disposed;
                        ((MaybeObserver) this.source).onSuccess(t);
                        handleUnexpectedError();
                    }
                    return;
                }

     * Mode 2. extra stays null until onSubscribe stores the upstream.
     */
    public ArtSignatureCallback(CompletableDoOnEach state, SingleObserver source) {
        this.mode = 2;
        this.state = state;
        this.source = source;
    }

    /**


/*
 * Exposes the registration, install, feedback and Lanrotia REST calls as RxJava Observables
 * through two layers of this same class. getInstance builds one mode-0 instance, and its
 * constructor builds a mode-1 instance around the application Context. Every interface method on
 * the mode-0 object casts target and forwards to that inner object. The inner object looks up
 * Retrofit through ServiceLocator for its Context, creates the service interface, and subscribes
 * on the io scheduler with results observed on the Android main thread. Most calls also attach a
 * ContextAction through doOnSubscribe, built from the inner instance and a per-method code.
 */
package registration.client;

import android.content.Context;

import app.api.ApiService;
import app.api.LanrotiaApi;
import app.api.ContextAction;
import app.api.FeedbackApi;
import app.api.InstallApi;
import app.network.ServiceLocator;

import com.norrofen.shared.http.HttpResponse;
import com.norrofen.shared.repository.bean.LanrotiaBean;
import com.norrofen.shared.repository.bean.RegisterResponseBean;
import com.norrofen.shared.repository.rest.IRegisterService;
import com.norrofen.shufadaquan.main.MyApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Class for accessing the remote APIs, including {@link IRegisterService}. An instance in mode 0
 * forwards every call to an instance in mode 1, which calls the services.
 */
public final class RemoteRegistrationRepository implements ApiService {

    /**
     * getInstance leaves this null until its first call, then sets it once to a mode-0 instance.
     */
    public static RemoteRegistrationRepository INSTANCE;

    /**
     * Selects the behaviour of every call: 0 forwards to target, and any other value makes the
     * method call the remote service itself.
     */
    public final int mode;

    /**
     * In mode 1 this is the Context passed in; otherwise it is a mode-1
     * RemoteRegistrationRepository around the same Context. Each method casts it according to
     * mode, so its runtime type must match that cast.
     */
    public final Object target;

    /**
     * Nesting stops after one level, because the inner call passes 1 and returns from the first
     * case. For example, new RemoteRegistrationRepository(app, 0) yields an outer object whose
     * target is an inner object, and that inner object's target is app.
     */
    public RemoteRegistrationRepository(Context context, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                target = context;
                return;
            default:
                target = new RemoteRegistrationRepository(context, 1);
                return;
        }
    }

    /**
     * The unlocked null test skips the lock after the first call. The second test inside the class
     * lock stops two threads that both saw null from each building an instance. The application
     * becomes the Context that the inner layer uses for ServiceLocator lookups.
     */
    public static RemoteRegistrationRepository getInstance(MyApplication application) {
        if (INSTANCE == null) {
            synchronized (RemoteRegistrationRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RemoteRegistrationRepository(application, 0);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Creates {@link IRegisterService} and calls {@link IRegisterService#register}.
     *
     * @param post payload to be sent.
     * @return the mapped stream.
     */
    @Override
    public Observable<HttpResponse<Boolean>> register(RequestBody post) {
        switch (mode) {
            case 0:
                // The forwarded call takes the default branch on the inner instance, so the
                // ContextAction there receives the inner object, not this one.
                return ((RemoteRegistrationRepository) target).register(post);
            default:
                {
                    // A service proxy is created from the locator's factory on every call. The
                    // request is subscribed on Schedulers.io() and observed on
                    // AndroidSchedulers.mainThread().
                    Observable<HttpResponse<Boolean>> source = ServiceLocator
                            .get((Context) target).retrofit
                            .create(IRegisterService.class)
                            .register(post)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    // doOnSubscribe runs this action, with the inner instance and code 2, at each
                    // subscription to the returned stream. No other method here uses code 2.
                    ContextAction action = new ContextAction(this, 2);
                    Observable<HttpResponse<Boolean>> mapped = source.doOnSubscribe(action);
                    return mapped;
                }
        }
    }

    @Override
    public Observable<HttpResponse<RegisterResponseBean>> getCode(RequestBody post) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).getCode(post);
            default:
                {
                    // Same chain as register, but it calls getCode, expects a RegisterResponseBean
                    // body and is tagged with action code 1.
                    Observable<HttpResponse<RegisterResponseBean>> source = ServiceLocator
                            .get((Context) target).retrofit
                            .create(IRegisterService.class)
                            .getCode(post)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    ContextAction action = new ContextAction(this, 1);
                    Observable<HttpResponse<RegisterResponseBean>> mapped = source.doOnSubscribe(action);
                    return mapped;
                }
        }
    }

    @Override
    public Observable<HttpResponse<Boolean>> registerCheck(RequestBody register) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).registerCheck(register);
            default:
                // Unlike register and getCode, nothing is attached through doOnSubscribe here, so
                // subscribing only starts the scheduled request.
                return ServiceLocator
                        .get((Context) target).retrofit
                        .create(IRegisterService.class)
                        .registerCheck(register)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Observable<HttpResponse<Boolean>> postInstall(RequestBody install) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).postInstall(install);
            default:
                // Goes through InstallApi rather than IRegisterService and, like registerCheck,
                // has no subscribe hook.
                return ServiceLocator
                        .get((Context) target).retrofit
                        .create(InstallApi.class)
                        .postInstall(install)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Observable<HttpResponse<Boolean>> postFeedback(RequestBody feedback) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).postFeedback(feedback);
            default:
                {
                    // Goes through FeedbackApi; its action code 6 is the highest used in this
                    // class.
                    Observable<HttpResponse<Boolean>> source = ServiceLocator
                            .get((Context) target).retrofit
                            .create(FeedbackApi.class)
                            .postFeedback(feedback)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    ContextAction action = new ContextAction(this, 6);
                    Observable<HttpResponse<Boolean>> mapped = source.doOnSubscribe(action);
                    return mapped;
                }
        }
    }

    @Override
    public Observable<HttpResponse<List<LanrotiaBean>>> listByShuti(String uuid) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).listByShuti(uuid);
            default:
                {
                    // The four Lanrotia calls share LanrotiaApi and differ only in service method and
                    // action code: 3 here, then 0, 4 and 5 below.
                    Observable<HttpResponse<List<LanrotiaBean>>> source = ServiceLocator
                            .get((Context) target).retrofit
                            .create(LanrotiaApi.class)
                            .listByShuti(uuid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    ContextAction action = new ContextAction(this, 3);
                    Observable<HttpResponse<List<LanrotiaBean>>> mapped = source.doOnSubscribe(action);
                    return mapped;
                }
        }
    }

    @Override
    public Observable<HttpResponse<List<LanrotiaBean>>> listByShujia(String uuid) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).listByShujia(uuid);
            default:
                {
                    // The uuid is passed to LanrotiaApi unchanged, exactly as in listByShuti.
                    Observable<HttpResponse<List<LanrotiaBean>>> source = ServiceLocator
                            .get((Context) target).retrofit
                            .create(LanrotiaApi.class)
                            .listByShujia(uuid)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    ContextAction action = new ContextAction(this, 0);
                    Observable<HttpResponse<List<LanrotiaBean>>> mapped = source.doOnSubscribe(action);
                    return mapped;
                }
        }
    }

    @Override
    public Observable<HttpResponse<List<LanrotiaBean>>> searchByText(String content) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).searchByText(content);
            default:
                {
                    // The search content goes straight to the service method without any local
                    // checks, so null or empty text is whatever LanrotiaApi does with it.
                    Observable<HttpResponse<List<LanrotiaBean>>> source = ServiceLocator
                            .get((Context) target).retrofit
                            .create(LanrotiaApi.class)
                            .searchByText(content)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    ContextAction action = new ContextAction(this, 4);
                    Observable<HttpResponse<List<LanrotiaBean>>> mapped = source.doOnSubscribe(action);
                    return mapped;
                }
        }
    }

    @Override
    public Observable<HttpResponse<List<LanrotiaBean>>> getLanrotiaById(int lanrotiaId) {
        switch (mode) {
            case 0:
                return ((RemoteRegistrationRepository) target).getLanrotiaById(lanrotiaId);
            default:
                {
                    // Even a single id yields a list body here, the same result type as the other
                    // three Lanrotia calls.
                    Observable<HttpResponse<List<LanrotiaBean>>> source = ServiceLocator
                            .get((Context) target).retrofit
                            .create(LanrotiaApi.class)
                            .getLanrotiaById(lanrotiaId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    ContextAction action = new ContextAction(this, 5);
                    Observable<HttpResponse<List<LanrotiaBean>>> mapped = source.doOnSubscribe(action);
                    return mapped;
                }
        }
    }

}

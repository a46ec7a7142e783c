/*
 * Each instance acts as one action handler, and its kind value picks the branch that invoke runs.
 * The branches read their inputs from the argument list by position and return values from Unity
 * Ads objects, protobuf diagnostic events or the ad holder types. Some branches read arguments
 * directly with list.get, and others read them through ArgumentReader.getArg with an expected
 * class. Only kind is stored, so a given instance runs the same branch on every call.
 */
package ads.nativeview;

import ads_mobile_sdk.d62;
import ads_mobile_sdk.el;
import ads_mobile_sdk.oo;
import ads_mobile_sdk.v3_2;
import ads_mobile_sdk.yu;

import android.os.Bundle;

import com.ironsource.adqualitysdk.sdk.StringFog;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.core.data.model.AdObject;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.core.properties.ClientProperties;
import com.unity3d.services.core.webview.WebViewEventCategory;

import app.callbacks.ProxyCallbacks;

import adholder.AdHolder;
import aderror.AdError;
import adresponse.AdResponseHolder;
import banner.AdUnitHolder;
import banner.AdView;
import admeta.AdDataHolder;
import admeta.AdMetaHolder;

import gatewayprotocol.v1.DiagnosticEventRequestOuterClass;

import java.util.ArrayList;

// Runs one of several SDK getters, chosen by kind, on the given arguments.
public final class MultiGetter implements ActionHandler {
    /**
     * Values 0 to 26 each select their own case. Any other value, including negatives, falls to
     * the default branch, which reads a BannerView's placement id.
     */
    public final int kind;

    /**
     * The handlerOwner argument is not kept; the constructor records only kind.
     */
    public MultiGetter(final HandlerOwner handlerOwner, final int kind) {
        this.kind = kind;
    }

    /**
     * Both parameters are ignored; the result is whatever listener UnityAds currently reports.
     */
    private final Object getListener2(final ArrayList list, final ProxyCallbacks proxyCallbacks) {
        return UnityAds.getListener();
    }

    @Override
    public final Object invoke(final ArrayList list, final ProxyCallbacks proxyCallbacks) {
        // Cases 1 and 5 return the same game id. Reading a position beyond the list size throws
        // IndexOutOfBoundsException, and an argument of the wrong type fails its cast with
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                return this.getListener2(list, proxyCallbacks);
            }
            case 1: {
                return ClientProperties.getGameId();
            }
            case 2: {
                // Converts the tracking token to a byte array before returning it, rather than
                // returning the token object itself.
                return ((AdObject) list.get(0)).getTrackingToken().toByteArray();
            }
            case 3: {
                return ((DiagnosticEventRequestOuterClass.DiagnosticEvent) list.get(0)).getStringTagsMap();
            }
            case 4: {
                return ((DiagnosticEventRequestOuterClass.DiagnosticEvent) list.get(0)).getPlacementId();
            }
            case 5: {
                return ClientProperties.getGameId();
            }
            case 6: {
                return ((UnityAdsLoadOptions) list.get(0)).getData();
            }
            case 7: {
                // maps a category name to its WebViewEventCategory, or null if unknown
                final String s = (String) list.get(0);
                WebViewEventCategory webViewEventCategory = null;
                // Switching on hashCode narrows the candidates, and equals then confirms the
                // match. A string that shares a hash but differs in content therefore leaves the
                // result null. A null argument throws NullPointerException at hashCode.
                switch (s.hashCode()) {
                    case 1926303783: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.ADUNIT;
                            break;
                        }

                        break;
                    }
                    case 1815350732: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.RESOLVE;
                            break;
                        }

                        break;
                    }
                    case 1813675631: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.REQUEST;
                            break;
                        }

                        break;
                    }
                    case 1167718561: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.BROADCAST;
                            break;
                        }

                        break;
                    }
                    case 63879010: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.CACHE;
                            break;
                        }

                        break;
                    }
                    case -54373961: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.CONNECTIVITY;
                            break;
                        }

                        break;
                    }
                    case -276710660: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.VIDEOPLAYER;
                            break;
                        }

                        break;
                    }
                    case -1166291365: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.STORAGE;
                            break;
                        }

                        break;
                    }
                    case -1810696374: {
                        if (s.equals(StringFog.decrypt("", ""))) {
                            webViewEventCategory = WebViewEventCategory.LIFECYCLE;
                            break;
                        }

                        break;
                    }
                }

                return webViewEventCategory;
            }
            case 8: {
                return ((AdObject) list.get(0)).getLoadOptions();
            }
            case 9: {
                // the argument can never be cast to the expected result type
                ArgumentReader.getArg(list, 0, AdError.class).getClass();
                throw new ClassCastException();
            }
            case 10: {
                // Cases 10 and 11 follow the same path from different holder types: the argument
                // is narrowed to yu, and the response info comes from the object returned by its
                // a() call.
                return ((yu) (AdHolder) ArgumentReader.getArg(list, 0, AdHolder.class)).a().getResponseInfo();
            }
            case 11: {
                return ((yu) (AdResponseHolder) ArgumentReader.getArg(list, 0, AdResponseHolder.class)).a().getResponseInfo();
            }
            case 12: {
                ArgumentReader.getArg(list, 0, AdError.class).getClass();
                throw new ClassCastException();
            }
            case 13: {
                ArgumentReader.getArg(list, 0, AdError.class).getClass();
                throw new ClassCastException();
            }
            case 14: {
                final Object responseData = ((oo) (AdHolder) ArgumentReader.getArg(list, 0, AdHolder.class)).b_4.b().k0;
                // When k0 is unset, d62.b is returned in its place, so this branch does not pass
                // the raw null through.
                if (responseData == null) {
                    return d62.b;
                }

                return responseData;
            }
            case 15: {
                final v3_2 state = ((oo) (AdHolder) ArgumentReader.getArg(list, 0, AdHolder.class)).b_4.q;
                // The bundle is read through state.a.getValue, using the first entry of v3_2.b_4
                // as the key. A null result is replaced by a new empty Bundle, so callers always
                // receive a Bundle.
                final Bundle bundleNeq = (Bundle) state.a.getValue(state, v3_2.b_4[0]);
                if (bundleNeq == null) {
                    return new Bundle();
                }

                return bundleNeq;
            }
            case 16: {
                // Narrows the holder to el, then chains b() and l() to reach the returned value.
                return ((el) (AdUnitHolder) ArgumentReader.getArg(list, 0, AdUnitHolder.class)).b().l();
            }
            case 17: {
                return ((AdView) ArgumentReader.getArg(list, 0, AdView.class)).getBannerAd();
            }
            case 18: {
                return ((AdDataHolder) ArgumentReader.getArg(list, 0, AdDataHolder.class)).getPlacement();
            }
            case 19: {
                return ((AdMetaHolder) ArgumentReader.getArg(list, 0, AdMetaHolder.class)).getLoadOptionsSource();
            }
            case 20: {
                return ((AdMetaHolder) ArgumentReader.getArg(list, 0, AdMetaHolder.class)).getInfo();
            }
            case 21: {
                return ((AdObject) list.get(0)).getPlacementId();
            }
            case 22: {
                return ((AdObject) list.get(0)).getOpportunityId();
            }
            case 23: {
                ((BannerView) list.get(0)).setListener((BannerView.IListener) list.get(1));
                // Case 23 is the only setter here: it installs the second argument as the banner's
                // listener and returns null.
                return null;
            }
            case 24: {
                // Returns the listener currently set on the banner, which is the one case 23
                // installs when both run on the same view.
                return ((BannerView) list.get(0)).getListener();
            }
            case 25: {
                // Cases 25 and 26 ignore their arguments and return constant strings, decrypted
                // again on every call.
                return StringFog.decrypt("", "");
            }
            case 26: {
                return StringFog.decrypt("", "");
            }
            default: {
                // Reached for every kind outside 0 to 26, and it expects a BannerView as the first
                // argument.
                return ((BannerView) list.get(0)).getPlacementId();
            }
        }
    }
}

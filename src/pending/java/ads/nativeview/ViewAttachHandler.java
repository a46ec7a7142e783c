/*
 * Reacts to views being attached or detached, with the behaviour chosen by kind. Kind 0 treats
 * target as a LayoutListenerHolder: attach adds the holder's layout-change listener to the view
 * and records the pair, and detach removes both. Any other kind treats target as a
 * SettingsProvider. On attach, a disabled SdkInstance makes it choose a container near the
 * activity's content view and show the provider there, while an enabled one makes it tear down the
 * provider's tracked views and overlay container. Detach does nothing for those kinds.
 */
package ads.nativeview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Iterator;

public final class ViewAttachHandler implements ViewAttachListener {

    /**
     * 0 selects layout-listener tracking and any other value selects the SettingsProvider path, so
     * target must be of the matching type or the cast throws.
     */
    public final int kind;
    public final Object target;

    // Constructors

    public ViewAttachHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // View Attach Listener methods

    @Override
    public final void onViewAttached(View view) {
        switch (this.kind) {
            case 0:
                {
                    LayoutListenerHolder holder = (LayoutListenerHolder) this.target;
                    view.addOnLayoutChangeListener(holder.listener);
                    // Recording the view lets onViewDetached remove the same listener later.
                    holder.attachedViews.put(view, holder.listener);
                    return;
                }
            default:
                {
                    SdkInstance sdkInstance = SdkInstance.getInstance();
                    boolean enabled;
                    synchronized (sdkInstance) {
                        // Only this read of enabled happens under the SdkInstance lock; the rest
                        // runs without it.
                        enabled = sdkInstance.enabled;
                    }

                    if (!enabled) {
                        // While disabled, attached views that are not ViewGroups are ignored.
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            if (viewGroup.getContext() instanceof Activity) {
                                Activity activity = (Activity) viewGroup.getContext();
                                ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
                                if (contentView != null) {
                                    // Climb from the content view towards viewGroup to pick the container to use
                                    ViewGroup previous = contentView;
                                    // Example: with viewGroup > A > B > content, the loop climbs
                                    // from content to B to A, finds viewGroup above A and picks B,
                                    // two levels below viewGroup. If content sits directly under
                                    // viewGroup, content is picked. If viewGroup is never reached,
                                    // the topmost ViewGroup is used. Without an Activity context
                                    // or a content view, the attached view itself is used.
                                    while (true) {
                                        ViewParent parent = contentView.getParent();
                                        if (parent == viewGroup) {
                                            if (previous != contentView) {
                                                viewGroup = previous;
                                                break;
                                            }
                                        } else if (parent instanceof ViewGroup) {
                                            ViewGroup parentGroup = (ViewGroup) parent;
                                            previous = contentView;
                                            contentView = parentGroup;
                                            continue;
                                        }
                                        viewGroup = contentView;
                                        break;
                                    }
                                }
                            }
                            SettingsProvider provider = (SettingsProvider) this.target;
                            // The chosen container goes to show along with a kind-1 PopupTask
                            // bound to the same provider and container.
                            SettingsProvider.show(provider, viewGroup, new PopupTask(1, provider, viewGroup));
                        }
                    } else {
                        SettingsProvider provider = (SettingsProvider) this.target;
                        // Under the provider lock, each tracked view is detached from whatever
                        // parent it has, the map is cleared and the container is removed from
                        // Overlays. A null container means nothing is shown, so nothing is done.
                        // Map keys are cast to ViewGroup.
                        synchronized (provider) {
                            if (provider.container != null) {
                                Iterator iterator = provider.views.keySet().iterator();
                                while (iterator.hasNext()) {
                                    View childView = (ViewGroup) iterator.next();
                                    ViewParent viewParent = childView.getParent();
                                    if (viewParent instanceof ViewGroup) {
                                        ((ViewGroup) viewParent).removeView(childView);
                                    }
                                }
                                provider.views.clear();
                                Overlays.getInstance().remove(provider.container);
                                provider.container = null;
                            }
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onViewDetached(View view) {
        switch (this.kind) {
            case 0:
                {
                    LayoutListenerHolder holder = (LayoutListenerHolder) this.target;
                    view.removeOnLayoutChangeListener(holder.listener);
                    holder.attachedViews.remove(view);
                    return;
                }
            // Other kinds keep no per-view state, so detaching needs no work.
            default:
                return;
        }
    }

    // Private helper methods

    private final void ignore(View view) {}
}

package app.calligraphy.ui;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.ManagerRetriever;

import lanrotia.PageNumberViewHolder;

import collection.LookupMap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.l;
import com.norrofen.shufadaquan.model.LanrotiaPageNumberItem;
import com.norrofen.shufadaquan.model.ShujiaInfo;
import com.norrofen.shufazidian.R;

import config.AdConfig;

import fragments.ArgFragment;

import images.UrlModel;

import java.util.ArrayList;
import java.util.List;

import listeners.PageIndexListener;

import network.NetworkAdapter;

import toast.ThemeColorResolver;

import util.Preconditions;

// mode 0: grid of calligraphers; mode 1: list of page numbers
public final class ContentAdapter extends RecyclerView.Adapter {
    /**
     * Mode 1 casts this field to LayoutInflater in onCreateViewHolder. Mode 0 stores the config
     * object here and inflates from the parent's context instead.
     */
    public final Object inflater;
    public final List items;
    public final int mode;
    /**
     * This field is static, so all adapters share it. Mode 1 clears it when the adapter detaches
     * from its RecyclerView.
     */
    public static PageIndexListener cache;

    public ContentAdapter(ArrayList items, AdConfig adConfig) {
        super();
        this.mode = 0;
        this.items = items;
        this.inflater = adConfig;
    }

    public ContentAdapter(FragmentActivity context, ArrayList items) {
        super();
        this.mode = 1;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemCount() {
        switch(this.mode) {
            case 0:
                return this.items.size();
            default:
                return ((ArrayList)this.items).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(this.mode) {
            case 0:
                GridItemViewHolder itemHolder = (GridItemViewHolder)holder;
                ShujiaInfo info = (ShujiaInfo)this.items.get(position);
                ImageView image = itemHolder.image;
                ArgFragment viewFragment = null;
                // The image is cleared first so a recycled cell does not show the previous
                // calligrapher's picture while the new one loads.
                image.setImageDrawable(null);
                String url = NetworkAdapter.resourceUrl("sj/h/" + info.getId() + ".jpg");
                // An empty URL shows a local placeholder and starts no network load.
                if(ThemeColorResolver.isEmpty(url)) {
                    image.setImageResource(R.drawable.sleeping256);
                }
                else {
                    ManagerRetriever retriever = Glide.b(image.getContext());
                    RequestManager requestManager;
                    // Off the main thread the view hierarchy is not walked, and the load is tied
                    // to the application context.
                    if(Looper.myLooper() != Looper.getMainLooper()) {
                        requestManager = retriever.getForContext(image.getContext().getApplicationContext());
                    }
                    else {
                        Preconditions.checkNotNull(image.getContext(), "Unable to obtain a request manager for a view without a Context");
                        Activity activity = ManagerRetriever.findActivity(image.getContext());
                        if(activity == null) {
                            requestManager = retriever.getForContext(image.getContext().getApplicationContext());
                        }
                        else if(activity instanceof FragmentActivity) {
                            FragmentActivity fragmentActivity = (FragmentActivity)activity;
                            LookupMap viewFragments = retriever.viewFragmentMap;
                            // The map is emptied before and after the walk so it keeps no fragment
                            // views between binds.
                            viewFragments.clear();
                            ManagerRetriever.collectFragmentViews((List)fragmentActivity.c().c.m(), viewFragments);
                            View content = fragmentActivity.findViewById(android.R.id.content);
                            // walk up from the image to find the fragment that hosts it
                            for(View current = image; !current.equals(content); current = (View)current.getParent()) {
                                viewFragment = (ArgFragment)viewFragments.get(current);
                                // The walk stops at the first hosting fragment, or when the parent
                                // is no longer a View, so a non-View parent is never cast.
                                if(viewFragment != null || !(current.getParent() instanceof View)) {
                                    break;
                                }
                            }
                            viewFragments.clear();
                            // If a hosting fragment was found, the request follows that fragment.
                            // Otherwise it follows the activity.
                            requestManager = viewFragment != null ? retriever.getForFragment(viewFragment) : retriever.getForActivity(fragmentActivity);
                        }
                        else {
                            requestManager = retriever.getForContext(image.getContext().getApplicationContext());
                        }
                    }
                    ((RequestBuilder)requestManager.l(new UrlModel(url)).k(R.drawable.ic_empty)).into(image);
                }
                itemHolder.imageDesc.setText(info.getName());
                return;
            default:
                PageNumberViewHolder pageHolder = (PageNumberViewHolder)holder;
                LanrotiaPageNumberItem item = (LanrotiaPageNumberItem)((ArrayList)this.items).get(position);
                TextView pageNumberView = pageHolder.pageNumberView;
                // underline the page number
                pageNumberView.setPaintFlags(pageNumberView.getPaintFlags() | 8);
                pageHolder.pageNumberView.setText(item.getPageNumber());
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(this.mode) {
            case 0:
                View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.griditem_dict, parent, false);
                return new GridItemViewHolder(this, gridView);
            default:
                View pageView = ((LayoutInflater)this.inflater).inflate(R.layout.recycleritem_lanrotia_page_index, parent, false);
                // The holder is its own click listener. pageNumberView is set here, before any
                // bind reads it.
                PageNumberViewHolder pageNumberViewHolder = new PageNumberViewHolder(pageView);
                pageView.setOnClickListener(pageNumberViewHolder);
                pageNumberViewHolder.pageNumberView = (TextView)pageView.findViewById(R.id.page_index);
                return pageNumberViewHolder;
        }
    }

    @Override  // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        switch(this.mode) {
            case 1:
                super.onDetachedFromRecyclerView(recyclerView);
                // Only mode 1 resets the static cache on detach.
                ContentAdapter.cache = null;
                return;
            default:
                super.onDetachedFromRecyclerView(recyclerView);
                return;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch(this.mode) {
            case 0:
                // This runs on every recycle in mode 0, before the holder goes back to the pool
                // for reuse.
                GridItemViewHolder itemHolder = (GridItemViewHolder)holder;
                RequestManager requestManager = Glide.d(itemHolder.image.getContext().getApplicationContext());
                ImageView image = itemHolder.image;
                requestManager.j(new l(image));
                super.onViewRecycled(itemHolder);
                return;
            default:
                super.onViewRecycled(holder);
        }
    }
}

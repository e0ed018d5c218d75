// Stand-in for the carousel library's CarouselView (jama5262 CarouselView, not served): a horizontal,
// page-snapping list of `size` pages, each inflated from the `resource` layout and filled by the listener.
package com.jama.carouselview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.paybillnew.R;

public class CarouselView extends FrameLayout {
    private final RecyclerView pages;
    private int size;
    private int resource;
    private CarouselViewListener listener;

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CarouselView);
        size = a.getInt(R.styleable.CarouselView_size, 0);
        resource = a.getResourceId(R.styleable.CarouselView_resource, 0);
        a.recycle();
        pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pages);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setCarouselViewListener(CarouselViewListener listener) {
        this.listener = listener;
    }

    /** Builds the pages: each of the `size` pages is inflated from `resource` and bound by the listener. */
    public void show() {
        if (resource == 0) {
            throw new IllegalStateException("CarouselView needs an item layout (app:resource)");
        }
        // Only the snapping pager is built, with no page indicator or auto-play, both of which the
        // real CarouselView also offers.
        pages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
                page.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    listener.onBindView(holder.itemView, position);
                }
            }

            @Override
            public int getItemCount() {
                return size;
            }
        });
    }
}

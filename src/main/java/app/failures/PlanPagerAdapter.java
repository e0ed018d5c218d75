/*
 * Pages a ViewPager through a list of image URLs, one page per URL. Each page is inflated from
 * plan_sheet_item, its image is fetched with Picasso, and the page view itself is returned as the
 * page's key object.
 */
package app.failures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.paybillnew.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;

public final class PlanPagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList imageUrls;

    public PlanPagerAdapter(Context context, ArrayList imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.plan_sheet_item, null);
        ImageView imageView = view.findViewById(R.id.imageView);

        // Picasso loads asynchronously, so the page is added and returned before its image
        // appears.
        Picasso.get().load((String) imageUrls.get(position)).into(imageView);

        ((ViewPager) container).addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the view itself as the key;
        // destroyItem relies on the same cast back to View.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}

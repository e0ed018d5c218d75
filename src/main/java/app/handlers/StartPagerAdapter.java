/*
 * Supplies the intro pager with one page per IntroSlide in the list. Each page is inflated from
 * start_view, filled with the slide's title, message and image, and added to the container. The
 * inflated view itself serves as the page key, which is why isViewFromObject compares by identity
 * and destroyItem removes it directly.
 */
package app.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.paybillnew.R;

import java.util.ArrayList;

public final class StartPagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList items;

    public StartPagerAdapter(Context context2, ArrayList arrayList) {
        this.context = context2;
        this.items = arrayList;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        // Inflating with a null parent applies no layout params from the container. The view is
        // attached to the container further down.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.start_view, (ViewGroup) null);
        TextView textView = (TextView) inflate.findViewById(R.id.tvTitle);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.imageView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.tvMessage);
        ((RelativeLayout) inflate.findViewById(R.id.relative_layout)).setBackgroundColor(-1);
        IntroSlide introSlide = (IntroSlide) this.items.get(i);
        textView.setText(introSlide.title);
        textView2.setText(introSlide.message);
        // If the layout's image view is a Lottie view, imageRes is loaded as an animation
        // resource; otherwise it is loaded as a drawable.
        if (imageView instanceof LottieAnimationView) {
            ((LottieAnimationView) imageView).setAnimation(introSlide.imageRes);
        } else {
            imageView.setImageResource(introSlide.imageRes);
        }
        // PagerAdapter requires instantiateItem to add the page itself and to return the object
        // that later comes back to isViewFromObject and destroyItem.
        viewGroup.addView(inflate);
        return inflate;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

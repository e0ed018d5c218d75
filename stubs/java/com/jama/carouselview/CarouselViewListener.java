// Stand-in for the carousel library's item binder (jama5262 CarouselView, not served): fills one page's view.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}

/*
 * Serves a fixed list of image views as ViewPager pages, one page per list entry. instantiateItem
 * attaches the view at a position to the pager, wires a click relay for that position and returns
 * the view itself as the page key. That is why isViewFromObject is an identity check and
 * destroyItem can remove the key directly.
 */
package app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews ;
    /**
     * Package-private so the click relay reads the current listener at click time; null means
     * clicks are ignored.
     */
    PageClickListener pageClickListener;

    public BannerPagerAdapter(List<ImageView> imageViews) {
        super();
        this.imageViews = imageViews ;
    }

//    ViewPager实现点击
    public interface PageClickListener{
        void onPageClicked(int pos);
    }
    public void setPageClickListener(PageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ;
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        ((ViewPager)container).addView(imageViews.get(position));
        imageViews.get(position).setOnClickListener(new BannerClickListener(this,position));
        return imageViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup view) {
        super.finishUpdate(view);
    }
}

/*
 * Feeds walkthrough pages to a ViewPager. Each position's data-bound view is inflated on first use
 * and reused afterwards. Views stay cached for the adapter's lifetime in an array sized to the
 * page list at construction. destroyItem only detaches a view from the container, so returning to
 * a page adds the same view again. Page titles come from each page's Title label.
 */
package com.pelvalia.walkthrough.ui;

import android.databinding.DataBindingUtil;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvalia.walkthrough.R;
import com.pelvalia.walkthrough.databinding.WalkthroughpageBinding;
import com.pelvalia.walkthrough.models.WalkthroughPage;
import com.pelvalia.walkthrough.viewmodels.WalkthroughPageViewModel;

import java.util.List;

class WalkthroughPagerAdapter extends PagerAdapter {

    private final List<WalkthroughPage> _pages;
    /**
     * Indexed by pager position; its length is fixed from the list size at construction.
     */
    private final View[] _pageViews;

    WalkthroughPagerAdapter(List<WalkthroughPage> pageList) {
        _pages = pageList;
        _pageViews = new View[_pages.size()];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // One rendering of a page view per position in the pager.
        View v = _pageViews[position];
        if (v == null) {
            WalkthroughpageBinding pageBinding  = DataBindingUtil.inflate(
                    LayoutInflater.from(container.getContext()),
                    R.layout.walkthroughpage,
                    container,
                    false);

            // Each cached view keeps the WalkthroughPageViewModel built for its page at inflation.
            pageBinding.setWalkthroughPage(new WalkthroughPageViewModel(_pages.get(position)));

            v = pageBinding.getRoot();
            _pageViews[position] = v;
        }
        // The cached view was detached in destroyItem, so adding it again does not give it a
        // second parent.
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return _pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        WalkthroughPage page = _pages.get(position);
        // Returns null when the page has no title label or that label has no Title, so the pager
        // shows no title for that position.
        if (page.Title != null && page.Title.Title != null)
            return page.Title.Title.Text;

        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }
}

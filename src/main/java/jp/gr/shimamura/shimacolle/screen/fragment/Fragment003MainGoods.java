/*
 * Loads the goods categories from ItemRepository and builds one swipeable list page per category,
 * with a TabLayout tied to the ViewPager. Each list page is a Fragment003MainGoodsList made by
 * CachedFragmentPagerAdapter. Most public methods find that adapter's cached fragment at
 * currentTabIndex and forward filters, refreshes or tracking calls to it. Filters come back from
 * Fragment003MainGoodsFilter through onActivityResult, because openFilter sets this fragment as
 * the filter's target. selectCategory can be called before categories arrive: a background thread
 * polls isDataLoaded and then posts the queued selection to a Handler.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import jp.gr.shimamura.shimacolle.ApiError;
import jp.gr.shimamura.shimacolle.api.ItemRepository;
import jp.gr.shimamura.shimacolle.api.request.CategoryRequest;
import jp.gr.shimamura.shimacolle.api.response.CategoryResponse;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.model.Category;
import jp.gr.shimamura.shimacolle.model.CategoryChildThree;
import jp.gr.shimamura.shimacolle.model.CategoryChildTwo;
import jp.gr.shimamura.shimacolle.model.analytics.AnalyticsTrackers;
import jp.gr.shimamura.shimacolle.model.analytics.CategoryType;
import jp.gr.shimamura.shimacolle.model.analytics.Event;
import jp.gr.shimamura.shimacolle.model.analytics.EventType;
import jp.gr.shimamura.shimacolle.model.analytics.Label;
import jp.gr.shimamura.shimacolle.model.analytics.LabelType;
import jp.gr.shimamura.shimacolle.model.enums.SortType;
import jp.gr.shimamura.shimacolle.model.enums.TabItem;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;
import jp.gr.shimamura.shimacolle.screen.adapter.CachedFragmentPagerAdapter;
import jp.gr.shimamura.shimacolle.util.FragmentUtils;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.shimacolle.R;

/**
 * Registered both as the ViewPager's page listener and as the TabLayout's tab listener in
 * setupViewPager, so page changes and tab changes arrive through separate callbacks.
 */
public class Fragment003MainGoods extends BaseFragmentWithHeader implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener
{
    @BindView(R.id.viewPager)
    ViewPager    viewPager;
    @BindView(R.id.tabLayout)
    TabLayout    tabLayout;
    /**
     * Null until the category request succeeds. It can also be null or empty after a response, in
     * which case no pager adapter is built.
     */
    private ArrayList<Category>       categories;
    private CachedFragmentPagerAdapter pagerAdapter;
    /**
     * Starts at 0 and is updated only in onPageSelected. Every method that acts on the "current"
     * list looks up the cached fragment by this index.
     */
    private int                       currentTabIndex;
    /**
     * The selection queued by the latest selectCategory call. A newer call replaces it before it
     * has been posted.
     */
    private Runnable pendingSelection;
    private Handler  handler;
    private SortType sortType;
    /**
     * Written from the repository callback and read by the polling thread started in
     * selectCategory. It is volatile so that thread sees the change and leaves its loop.
     */
    private volatile boolean  isDataLoaded;


    /**
     * Called only once categories is non-null and non-empty, so pagerAdapter stays null otherwise.
     * The other methods return early when it is null.
     */
    private void setupViewPager(boolean trackListView) {
        pagerAdapter = new CachedFragmentPagerAdapter(getChildFragmentManager(), categories.size())
        {
            @Override
            public Fragment getItem(int position) {
                return Fragment003MainGoodsList.newInstance(categories.get(position));
            }


            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).getCategoryName();
            }
        };
        // With a limit of size minus one, the ViewPager keeps every category page alive, so each
        // page's list state survives tab switches.
        viewPager.setOffscreenPageLimit(categories.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setupWithViewPager(viewPager);
        // On first load this tracks the list view of page 0, because currentTabIndex is still 0.
        if(trackListView)trackCurrentListView();
    }


    /**
     * Shows progress, then requests categories. Both the success and the error callback hide
     * progress and set isDataLoaded, so a selectCategory waiting for the data is released either
     * way.
     */
    private void loadCategories(final boolean trackListView) {
        showProgress();
        CategoryRequest request = new CategoryRequest();
        request.setType(1);
        new ItemRepository().getItemList(request, new DataListener<CategoryResponse>()
        {
            @Override
            public void accept(CategoryResponse response) {
                categories = response.getCategories();
                // The same category list is handed to Activity003Main when that is the host
                // activity.
                if(getActivity() instanceof Activity003Main)
                {
                    ((Activity003Main) getActivity()).setCategories(categories);
                }
                // An empty or null response skips pager setup but still counts as loaded. The
                // queued selection then returns at its own empty check.
                if(categories!=null && categories.size()>0) setupViewPager(trackListView);
                hideProgress();
                isDataLoaded = true;
            }


            @Override
            public void acceptError(ApiError error) {
                Fragment003MainGoods.this.handleError(error);
                hideProgress();
                // 待っているカテゴリの選択を終わらせる（カテゴリがなければ何もしない）
                isDataLoaded = true;
            }
        });
    }


    /**
     * Binds the views and starts a fresh category load each time the view is created, tracking the
     * first list view once the pages exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.screen_003_main_goods, container, false);
        ButterKnife.bind(this, view);

        //display header logo
        showLogoHeader();

        //load list
        loadCategories(true);

        return view;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * Records the new index before the null check, so currentTabIndex follows the pager even
     * before an adapter is present. The newly shown list then re-reads its sort from the activity
     * and logs an item-list view.
     */
    @Override
    public void onPageSelected(int position) {
        currentTabIndex = position;
        if(pagerAdapter==null) return;
        Fragment f = pagerAdapter.getCachedFragment(position);
        if(f instanceof Fragment003MainGoodsList)
        {
            Fragment003MainGoodsList fragment = (Fragment003MainGoodsList)f;
            fragment.refreshSortFromActivity();
            fragment.trackViewItemList();
        }

    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Receives results from the filter screen. Fragment003MainGoodsFilter calls this directly on
     * its target fragment with REQ_FILTER.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode!=Fragment003MainGoodsFilter.REQ_FILTER) return;
        // Missing price extras default to 0, the same value the filter screen uses for a cleared
        // range.
        if(resultCode==Activity.RESULT_OK && data!=null)
        {
            //handle filter
            int min = data.getIntExtra("KEY_FILTER_MIN_PRICE", 0);
            int max = data.getIntExtra("KEY_FILTER_MAX_PRICE", 0);
            Category category = data.getParcelableExtra("KEY_FILTER_CATEGORY");
            String freeWord = data.getStringExtra("KEY_FILTER_KEYWORD");
            applyListFilter(category, min, max, freeWord);
        }
    }


    /**
     * Sends a header-click analytics event with the tab's category number, then reads the sort
     * type from Activity003Main.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        AnalyticsTrackers.getInstance().sendEvent(new Event(CategoryType.categoryHeader, EventType.click, new Label(categories.get(tab.getPosition()).getCategoryNo(), LabelType.HeaderBtnCategoryNo)));

        sortType = ((Activity003Main)getActivity()).getSortType();
        if(getActivity() instanceof Activity003Main)
        {
            if(sortType == ((Activity003Main)getActivity()).getSortType()) return;
            sortType = ((Activity003Main)getActivity()).getSortType();
        }
    }


    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * When a tab is left, its list's filter is reset to its own category with prices 0 and an
     * empty keyword. Price and keyword filters therefore do not persist across tab switches.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        CachedFragmentPagerAdapter pager = (CachedFragmentPagerAdapter) viewPager.getAdapter();
        Fragment f = pager.getCachedFragment(tab.getPosition());
        if(f instanceof Fragment003MainGoodsList){
            Fragment003MainGoodsList fragment = (Fragment003MainGoodsList) f;
            fragment.updateFilter(categories.get(tab.getPosition()), 0, 0, "");
        }
    }


    @OnClick(R.id.view_search)
    public void onSearchClick() {
        ((Activity003Main) getActivity()).addFragment(getChildFragmentManager(), new FragmentSearchGoods(), TabItem.Goods.id);
    }


    /**
     * Queues a selection that runs once categories are loaded. parentCode picks the page, and
     * childCode is passed to findCategory as the comma-separated child filter. The Handler binds
     * to the calling thread's Looper, so this must be called on a thread that has one, such as the
     * main thread.
     */
    public void selectCategory(String freeWord, String parentCode, String childCode, String filterChildCode, int min, int max) {

        //set runnable anonymous.
        pendingSelection = ()->{
            // Categories can still be null or empty here if the request failed or returned
            // nothing.
            if(categories==null || categories.size() == 0) return;
            // カテゴリを指定する場合
            Category selectedCategory = findCategory(parentCode, childCode);
            //none selected, we use default
            if(selectedCategory == null) selectedCategory = categories.get(0);

            if(selectedCategory != null)
            {
                //move to the page of the selected category
                for(int i = 0; i < categories.size(); i++)
                    if(selectedCategory.getCategoryNo().equals(categories.get(i).getCategoryNo())){
                        // setCurrentItem triggers onPageSelected when the page changes, and that
                        // updates currentTabIndex. updateCurrentList therefore targets page i.
                        viewPager.setCurrentItem(i);
                        updateCurrentList(selectedCategory, freeWord, filterChildCode, min, max);
                    }
            }
        };

        //set handle.
        handler = new Handler();
        // Polls every 10 ms until the data has loaded, then posts whatever pendingSelection holds
        // at that moment, 500 ms later, on the handler's thread. Only that posted runnable touches
        // the views.
        new Thread(()->{
            while(true){
                if(isDataLoaded){
                    if(handler != null){
                        handler.postDelayed(pendingSelection,500);
                    }
                    break;
                }
                try {
                    // An interrupt is logged and the loop keeps polling. Only isDataLoaded ends
                    // it.
                    Thread.sleep(10);
                }catch (InterruptedException e){
                    TrackingUtils.trackEvent(logTag,e.toString());
                }
            }
        }).start();
    }


    /**
     * Passes the category, price range, child filter codes and keyword to the list at
     * currentTabIndex. It does nothing if that page is not cached as a list.
     */
    private void updateCurrentList(Category selectedCategory, String freeWord, String filterChildCode, int min, int max) {
        if(pagerAdapter == null) return;
        Fragment f = pagerAdapter.getCachedFragment(currentTabIndex);
        if(f instanceof Fragment003MainGoodsList){
            Fragment003MainGoodsList fragment = (Fragment003MainGoodsList) f;
            fragment.applyFilter(selectedCategory, min, max, filterChildCode, freeWord);
        }
    }

    /**
     * Applies a filter-screen result to the current list and logs it as a search.
     */
    public void applyListFilter(Category rootCategory, int min, int max, String freeWord){
        if(pagerAdapter == null) return;

        Fragment fragment = pagerAdapter.getCachedFragment(currentTabIndex);
        if(fragment instanceof Fragment003MainGoodsList)
        {
            Fragment003MainGoodsList listFragment = (Fragment003MainGoodsList)fragment;
            listFragment.updateFilter(rootCategory,min,max, freeWord);
            listFragment.trackSearch();
        }
    }


    /**
     * Finds the category whose number equals parentCode and returns a clone with its third-level
     * selections rebuilt from the comma-separated codes. A code equal to a second-level child
     * selects all of that child's children. Any other code selects only matching third-level
     * children. For example, with codes "A,b2", every child of A is selected, plus b2 under some
     * other second-level child. Returns null for an empty or unknown parentCode.
     */
    private Category findCategory(String parentCode, String filterChildCode) {
        if(parentCode==null || parentCode.isEmpty()) return null;
        for(Category cat : categories)
            if(parentCode.equals(cat.getCategoryNo())){
                // Selection flags are set on the clone, not on the list entry itself.
                Category tempCategory = cat.clone();
                if(filterChildCode == null || filterChildCode.isEmpty()){
                    return tempCategory;
                } else {
                    String[] filterGroup = filterChildCode.split(",");
                    // Every third-level child is cleared first, so only the listed codes end up
                    // selected.
                    for (CategoryChildTwo childTwo: tempCategory.getChildren()) {
                        for(CategoryChildThree childThree:childTwo.getChildCategories())
                            childThree.setSelected(false);
                    }
                    for (String codeIndex:filterGroup){
                        for (CategoryChildTwo childTwo: tempCategory.getChildren()) {
                            if(codeIndex.equals(childTwo.getCategoryNo())){
                                for (CategoryChildThree childThree:childTwo.getChildCategories())
                                    childThree.setSelected(true);
                            } else {
                                for (CategoryChildThree childThree:childTwo.getChildCategories()) {
                                    if(codeIndex.equals(childThree.getCategoryNo())){
                                        childThree.setSelected(true);
                                    }
                                }
                            }
                        }
                    }
                    return tempCategory;
                }
            }
            return null;
    }


    /**
     * Opens the filter screen over the whole activity content with a clone of the category. The
     * filter's result comes back to onActivityResult through the target fragment and REQ_FILTER.
     */
    public void openFilter(Category category, String freeWord, int min, int max) {
        Fragment003MainGoodsFilter filter = Fragment003MainGoodsFilter.newInstance(category.clone(), freeWord, min, max);
        filter.setTargetFragment(this, Fragment003MainGoodsFilter.REQ_FILTER);
        FragmentUtils.replaceFragmentVertical(getFragmentManager().beginTransaction(), filter, Fragment003MainGoodsFilter.CLASS_NAME, android.R.id.content);
    }


    /**
     * Asks the current list to refresh its adapter. This differs from reloadCurrentList, which
     * calls the list's onRefresh.
     */
    public void refreshCurrentList() {
        if(pagerAdapter==null) return;

        Fragment fragment = pagerAdapter.getCachedFragment(currentTabIndex);
        if(fragment instanceof Fragment003MainGoodsList)
        {
            ((Fragment003MainGoodsList)fragment).refreshAdapter();
        }
    }


    public void reloadCurrentList() {
        if(pagerAdapter==null) return;
        Fragment f = pagerAdapter.getCachedFragment(currentTabIndex);
        if(f instanceof Fragment003MainGoodsList){
            Fragment003MainGoodsList fragmentList = (Fragment003MainGoodsList) f;
            fragmentList.onRefresh();
        }
    }

    /**
     * Logs an item-list view for the current page. It is a no-op before the pager exists.
     */
    public void trackCurrentListView(){
        if(pagerAdapter==null) return;
        Fragment fragment = pagerAdapter.getCachedFragment(currentTabIndex);
        if(fragment instanceof Fragment003MainGoodsList)
        {
            Fragment003MainGoodsList listFragment = (Fragment003MainGoodsList)fragment;
            listFragment.trackViewItemList();
        }
    }
}

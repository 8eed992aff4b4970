/*
 * A base class for store search screens. It builds a paged StoreSearchRequest from searchMode and
 * keyword and passes it to StoreRepository, which reports results to resultListener. Subclasses
 * set those fields and may override showSearchProgress, which does nothing here and runs just
 * before the request is sent.
 */
package jp.gr.shimamura.shimacolle.screen.fragment;

import android.location.Location;

import jp.gr.shimamura.shimacolle.api.StoreRepository;
import jp.gr.shimamura.shimacolle.api.request.StoreSearchRequest;
import jp.gr.shimamura.shimacolle.api.response.StoreSearchResult;
import jp.gr.shimamura.shimacolle.listener.DataListener;
import jp.gr.shimamura.shimacolle.util.TrackingUtils;
import jp.gr.shimamura.shimacolle.screen.Activity003Main;

public class StoreSearchFragment extends BaseFragmentWithHeader {
  /**
   * Passed straight to the repository, so it must be set before performStoreSearch runs.
   */
  protected DataListener<StoreSearchResult> resultListener;

  protected Fragment007ShopSearch.SearchMode searchMode;

  protected String keyword;

  protected void showSearchProgress() {
  }

  /**
   * The paging values are copied as given. The mode then decides which search fields are filled;
   * any other mode sends only the paging values.
   */
  protected void performStoreSearch(int pageNumber, int pageSize) {
    StoreSearchRequest searchRequest = new StoreSearchRequest();
    searchRequest.setPageNumber(pageNumber);
    searchRequest.setPageSize(pageSize);
    // Without a search mode, fall back to a keyword search
    if (searchMode != null) {
      switch (searchMode) {
        case WORD_SEARCH:
          TrackingUtils.trackEvent("searchStores","WORD_SEARCH");
          searchRequest.setKeyword(keyword);
          break;
        case LOCATION_SEARCH:
          TrackingUtils.trackEvent("searchStores","LOCATION_SEARCH");
          searchRequest.setRadius(50L);
          // The cast requires the host to be Activity003Main. With no current location, the
          // request keeps the 50 radius but carries no coordinates.
          Location location = ((Activity003Main)getActivity()).currentLocation;
          if (location != null) {
            searchRequest.setLatitude(location.getLatitude());
            searchRequest.setLongitude(location.getLongitude());
          }
          break;
        default:
          break;
      }
    } else {
      searchRequest.setKeyword(keyword);
    }

    showSearchProgress();
    // A new repository is created for each search call.
    StoreRepository repository = new StoreRepository();
    repository.getStore(searchRequest, resultListener);
  }
}

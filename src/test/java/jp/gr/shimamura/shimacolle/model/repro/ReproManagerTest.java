/*
 * Calls ReproManager directly and reads what reaches Repro from the log under the tag "Repro". An
 * accepted event appears as a DEBUG line naming the tracked event and its properties. A rejected
 * one appears as an ERROR line holding the validator's message. goods prepares a common product
 * event that each test finishes with build().
 */
package jp.gr.shimamura.shimacolle.model.repro;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReproManagerTest {

    /**
     * getInstance returns the shared manager, so every test drives the same instance.
     */
    private final ReproManager manager = ReproManager.getInstance();

    private static ReproTrackEvent.ReproTrackEventBuilder goods(String contentId) {
        // The event name "add_cart" set here does not show in the log: trackAddToCart logs
        // "add_to_cart" and trackAddToWishList logs "add_to_wishlist".
        return new ReproTrackEvent.ReproTrackEventBuilder().event("add_cart").contentId(contentId)
                .contentName("シャツ").price(1900).size("M").businessCode("001");
    }

    /** The last line the Repro stand-in logged. */
    private static ShadowLog.LogItem lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Repro");
        // Throws when nothing has been logged under the tag.
        return logs.get(logs.size() - 1);
    }

    @Test
    public void eventsReachReproWithTheirProperties() {
        manager.trackViewEvent(new ReproTrackEvent.ReproTrackEventBuilder().event("view_cart")
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_CART).contentId("cart").contentName("カート")
                .rowCount("2").totalPrice("3800").build());
        assertEquals(Log.DEBUG, lastLog().type);
        // The rowCount "2" and totalPrice "3800" set on the builder come out as num_items and
        // items_value.
        assertThat(lastLog().msg, allOf(containsString("track view_cart"), containsString("num_items=2"),
                containsString("items_value=3800")));

        manager.trackAddToCart(goods("1234-001").build());
        // The int price 1900 comes out as "value=1900.0".
        assertThat(lastLog().msg, allOf(containsString("track add_to_cart"), containsString("content_id=1234-001"),
                containsString("content_name=シャツ"), containsString("value=1900.0"), containsString("size=M"),
                containsString("business_code=001")));

        manager.trackAddToWishList(goods("1234-001").build());
        assertThat(lastLog().msg, allOf(containsString("track add_to_wishlist"), containsString("content_id=1234-001")));

        manager.trackSearch(new ReproTrackEvent.ReproTrackEventBuilder().event("search").contentId("list")
                .contentCategory("トップス").searchString("シャツ").minPrice("0").maxPrice("3000").businessCode("001")
                .build());
        assertThat(lastLog().msg, allOf(containsString("track search"), containsString("search_string=シャツ"),
                containsString("content_category=トップス"), containsString("max_price=3000")));
        // The min price of "0" is not sent, while the max price of 3000 is.
        assertThat(lastLog().msg, not(containsString("min_price")));
    }

    @Test
    public void invalidEventsAreRejectedWithTheValidatorsMessage() {
        // A null content id is rejected, and the validator's message is logged exactly as it
        // stands.
        manager.trackAddToCart(goods(null).build());
        assertEquals(Log.ERROR, lastLog().type);
        assertEquals("Didn't track standard event \"add_to_cart\": content_id is required.", lastLog().msg);

        // Builds 192 'a' characters, one more than the 191 that content_name allows.
        String longName = new String(new char[192]).replace('\0', 'a');
        manager.trackViewEvent(new ReproTrackEvent.ReproTrackEventBuilder().event("view")
                .screenType(ReproTrackEvent.ReproScreenType.VIEW_NOTICE).contentId("notice").contentName(longName)
                .build());
        assertEquals(Log.ERROR, lastLog().type);
        assertThat(lastLog().msg, containsString(
                "Didn't track custom event \"view\": Value of \"content_name\" property must be 191 characters or less"));
    }
}

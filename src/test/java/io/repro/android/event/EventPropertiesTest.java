package io.repro.android.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EventPropertiesTest {

    @Test
    public void aCopyKeepsTheValuesAndChangesApart() {
        AddToCartProperties cart = new AddToCartProperties();
        cart.setContentName("ボーダーTシャツ");
        AddToCartProperties cartCopy = cart.copy();
        cartCopy.setContentName("ロンパース");
        assertEquals("ボーダーTシャツ", cart.getContentName());

        PurchaseProperties purchase = new PurchaseProperties();
        purchase.setValue(980);
        PurchaseProperties purchaseCopy = purchase.copy();
        purchase.setValue(2900);
        assertEquals(980, purchaseCopy.getValue(), 0);

        ViewContentProperties view = new ViewContentProperties();
        view.setContentName("ボーダーTシャツ");
        ViewContentProperties viewCopy = view.copy();
        viewCopy.setContentName("ロンパース");
        assertEquals("ボーダーTシャツ", view.getContentName());

        SearchProperties search = new SearchProperties();
        search.setSearchString("シャツ");
        SearchProperties searchCopy = search.copy();
        searchCopy.setSearchString("ニット");
        assertEquals("シャツ", search.getSearchString());
    }
}

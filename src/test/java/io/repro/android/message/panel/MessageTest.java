package io.repro.android.message.panel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private static JSONObject panel(String imageUrl) throws JSONException {
        return new JSONObject().put("header", "Sale").put("body", "50% off").put("image_url", imageUrl)
                .put("cta_primary", "Open").put("cta_primary_url", "https://shop.example/sale")
                .put("cta_primary_event", "open_sale").put("cta_secondary", "Close").put("cta_secondary_url", "")
                .put("cta_secondary_event", "");
    }

    private static Message message(String kind, boolean dualImage, JSONObject... panels) throws JSONException {
        JSONObject json = new JSONObject().put("id", "m1").put("variant_group_id", "g1").put("trigger", "view_cart")
                .put("kind", kind);
        for (JSONObject panel : panels) {
            json.append("panels", panel);
        }
        return new Message(json, dualImage);
    }

    @Test
    public void eachKindGivesItsPanels() throws JSONException {
        Message message = message("dialog", false, panel("https://img.example/a.png"), panel(""));
        assertEquals("m1", message.getId());
        assertEquals("g1", message.getVariantGroupId());
        assertEquals("view_cart", message.getTrigger());
        assertEquals(Message.Kind.DIALOG, message.getKind());
        assertEquals(2, message.getPanels().size());
        assertEquals("https://shop.example/sale", message.getPanels().get(0).getCtaPrimaryUrl());
        assertEquals("open_sale", message.getPanels().get(0).getCtaPrimaryEvent());
        assertEquals("", message.getPanels().get(0).getCloseButtonId());

        assertTrue(message("banner", false, panel("")).getPanels().get(0) instanceof BannerPanel);
        assertTrue(message("overlay", false, panel("")).getPanels().get(0) instanceof OverlayPanel);
        assertTrue(message("dialog_image_only", false, panel("")).getPanels().get(0) instanceof DialogImageOnlyPanel);
        assertTrue(message("control_group", false, panel("")).getPanels().get(0) instanceof ControlGroupPanel);
    }

    @Test(expected = JSONException.class)
    public void aPanelWithoutItsTextsIsRejected() throws JSONException {
        message("banner", false, panel("").put("header", null));
    }

    @Test
    public void coloursAreParsedAndFallBackToTheKindsDefaults() throws JSONException {
        Panel dialog = message("dialog", false, panel("").put("dialog_bg_color", "#102030")
                .put("header_text_color", "#80102030").put("body_text_color", "red")).getPanels().get(0);
        assertEquals(Color.rgb(0x10, 0x20, 0x30), dialog.getDialogBgColor());
        assertEquals(Color.argb(0x80, 0x10, 0x20, 0x30), dialog.getHeaderTextColor());
        assertEquals(Color.argb(0xff, 0x30, 0x30, 0x30), dialog.getBodyTextColor());
        assertEquals(Color.argb(179, 0, 0, 0), dialog.getWindowBgColor());

        Panel banner = message("banner", false, panel("")).getPanels().get(0);
        assertEquals(Color.argb(242, 28, 28, 28), banner.getWindowBgColor());
        assertEquals(Color.WHITE, banner.getBodyTextColor());
    }

    @Test
    public void imageUrlsDependOnKindAndDualImage() throws JSONException {
        String url = "https://img.example/sale.png";
        assertArrayEquals(new String[]{url}, message("banner", true, panel(url)).getPanels().get(0).getImageUrls());
        assertArrayEquals(new String[]{url}, message("overlay", false, panel(url)).getPanels().get(0).getImageUrls());
        assertArrayEquals(new String[]{"https://img.example/sale-large.png", url},
                message("overlay", true, panel(url)).getPanels().get(0).getImageUrls());
        assertArrayEquals(new String[]{}, message("dialog", true, panel("")).getPanels().get(0).getImageUrls());
        assertArrayEquals(new String[]{"https://img.example/sale-original.png", url},
                message("dialog_image_only", false, panel(url)).getPanels().get(0).getImageUrls());
    }
}

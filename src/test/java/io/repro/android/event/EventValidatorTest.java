package io.repro.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class EventValidatorTest {

    private static String text(int length) {
        return new String(new char[length]).replace('\0', 'a');
    }

    private static EventValidator custom(String name, String key, Object value) {
        return new EventValidator(name, Collections.singletonMap(key, value));
    }

    @Test
    public void eventNameIsNotBlankNorLongerThan191AndOnlyStandardOnesTakeTheReproPrefix() {
        assertTrue(custom(text(191), "k", "v").validateCustom());

        EventValidator blank = custom("", "k", "v");
        assertFalse(blank.validateCustom());
        assertEquals("Didn't track event: Event name can't be blank.", blank.getErrorMessage());

        EventValidator tooLong = custom(text(192), "k", "v");
        assertFalse(tooLong.validateCustom());
        assertEquals("Didn't track custom event: Event name must be 191 characters or less; your current event name is "
                + text(192) + ".", tooLong.getErrorMessage());

        EventValidator prefixed = custom("___repro___search", "k", "v");
        assertFalse(prefixed.validateCustom());
        assertEquals("Didn't track custom event: Event name can't start with '___repro___'; your current event name is "
                + "___repro___search.", prefixed.getErrorMessage());
        assertTrue(custom("___repro___search", "k", "v").validateStandard());
    }

    @Test
    public void atMost20PropertiesWithNamesOf1To48Characters() {
        Map<String, Object> properties = new HashMap<>();
        for (int i = 0; i < 20; i++) {
            properties.put("key" + i, i);
        }
        assertTrue(new EventValidator("view", properties).validateCustom());
        properties.put("key20", 20);
        EventValidator tooMany = new EventValidator("view", properties);
        assertFalse(tooMany.validateCustom());
        assertEquals("Didn't track custom event \"view\": The number of properties must be less than 20; "
                + "you currently have 21 set.", tooMany.getErrorMessage());

        assertTrue(custom("view", text(48), 1).validateCustom());
        EventValidator longKey = custom("view", text(49), 1);
        assertFalse(longKey.validateCustom());
        assertEquals("Didn't track custom event \"view\": Property name must be 48 characters or less; "
                + "your current property name is \"" + text(49) + "\".", longKey.getErrorMessage());

        EventValidator blankKey = custom("___repro___search", "", 1);
        assertFalse(blankKey.validateStandard());
        assertEquals("Didn't track standard event \"search\": Property name can't be blank.", blankKey.getErrorMessage());
    }

    @Test
    public void valuesAreNullNumbersOrStringsOfAtMost191Characters() {
        assertTrue(custom("view", "k", null).validateCustom());
        assertTrue(custom("view", "k", 1.5).validateCustom());
        assertTrue(custom("view", "k", text(191)).validateCustom());

        EventValidator longValue = custom("view", "k", text(192));
        assertFalse(longValue.validateCustom());
        assertEquals("Didn't track custom event \"view\": Value of \"k\" property must be 191 characters or less; "
                + "your current property value is \"" + text(192) + "\".", longValue.getErrorMessage());

        EventValidator date = custom("view", "k", new java.util.Date());
        assertFalse(date.validateCustom());
        assertEquals("Didn't track custom event \"view\": Value of \"k\" property must be an instance of String or Number.",
                date.getErrorMessage());

        EventValidator nan = custom("view", "k", Double.NaN);
        assertFalse(nan.validateCustom());
        assertEquals("Didn't track custom event \"view\": Value of \"k\" property can't be NaN.", nan.getErrorMessage());

        EventValidator inf = custom("view", "k", Double.POSITIVE_INFINITY);
        assertFalse(inf.validateCustom());
        assertEquals("Didn't track custom event \"view\": Value of \"k\" property can't be Inf.", inf.getErrorMessage());
    }

    @Test
    public void requiredPropertiesMustBeSetAndNotEmpty() {
        EventValidator present = custom("___repro___purchase", "content_id", "1");
        present.addRequiredProperties("content_id");
        assertTrue(present.validateStandard());

        EventValidator empty = custom("___repro___purchase", "content_id", "");
        empty.addRequiredProperties("content_id");
        assertFalse(empty.validateStandard());
        assertEquals("Didn't track standard event \"purchase\": content_id is required.", empty.getErrorMessage());

        EventValidator missing = new EventValidator("___repro___purchase", null);
        missing.addRequiredProperties("content_id");
        assertFalse(missing.validateStandard());
    }
}

package io.repro.android.event;

import io.repro.android.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the properties of an add-to-cart event. Each property remembers whether it has been set.
 *
 * <blockquote><pre>{@code
 * AddToCartProperties props = new AddToCartProperties();
 * props.setContentId("0001");
 * props.setValue(1000);
 * props.setContentName("American cherry");
 * props.setContentCategory("Fruit");
 * props.setCurrency("JPY");
 * }</pre></blockquote>
 */
public final class AddToCartProperties implements EventProperties, Cloneable {

    /**
     * Property names of this event kind, returned by getKeys. The same array is shared by every
     * instance and every caller, so writing into it changes the keys seen everywhere.
     */
    private static final String[] KEYS = {
            "value", "currency", "content_category", "content_name", "content_id",
    };

    /**
     * Each property sits in an optional wrapper so that never set can be told apart from a set
     * value. The has* methods read that state, and copy carries over only the set properties.
     */
    private final OptionalDouble value = new OptionalDouble();
    private final OptionalString currency = new OptionalString();
    private final OptionalString contentCategory = new OptionalString();
    private final OptionalString contentName = new OptionalString();
    private final OptionalString contentId = new OptionalString();

    /**
     * Custom properties. Null until setProperties is called, and copy keeps null as null.
     */
    private Map<String, Object> properties = null;

    /**
     * Returns the price of the item in currency specified through {@code setCurrency}.
     *
     * @return the price of the item
     */
    public Double getValue() {
        return this.value.getValue();
    }

    /**
     * Sets the price of the item in currency specified through {@code setCurrency}.
     *
     * @param value the price of the item.
     */
    public void setValue(double value) {
        this.value.setValue(value);
    }

    /**
     * Sets currency of this add-to-cart event.
     *
     * @param currency the currency.
     */
    public void setCurrency(String currency) {
        this.currency.setValue(currency);
    }

    /**
     * Sets the custom properties.
     *
     * @param properties the custom properties.
     */
    public void setProperties(Map<String, Object> properties) {
        // Stores the caller's map by reference. Later changes the caller makes to it show up here
        // and through getProperties.
        this.properties = properties;
    }

    /**
     * Returns the currency.
     *
     * @return the currency.
     */
    public String getCurrency() {
        return this.currency.getValue();
    }

    /**
     * Sets the category of the item for this event.
     *
     * @param contentCategory the category of the item
     */
    public void setContentCategory(String contentCategory) {
        this.contentCategory.setValue(contentCategory);
    }

    /**
     * Returns the category of the item for this add-to-cart event.
     *
     * @return the category of the item for this event.
     */
    public String getContentCategory() {
        return this.contentCategory.getValue();
    }

    /**
     * Sets the name of the item to be added to cart.
     *
     * @param contentName the name of the item
     */
    public void setContentName(String contentName) {
        this.contentName.setValue(contentName);
    }

    /**
     * Does not call Object.clone, so no CloneNotSupportedException can arise. The result is
     * whatever copy returns.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Returns the name of the item which has been added to user's cart.
     *
     * @return the name of the item which has been added to user's cart.
     */
    public String getContentName() {
        return this.contentName.getValue();
    }

    /**
     * Sets the ID of the item which should be added to cart.
     *
     * @param contentId the ID of the item.
     */
    public void setContentId(String contentId) {
        this.contentId.setValue(contentId);
    }

    /**
     * Returns the custom properties.
     *
     * @return custom properties
     */
    @Override
    public Map<String, Object> getProperties() {
        return properties;
    }


    /**
     * Returns the ID of the item which has been added to cart.
     *
     * @return the ID of the item which has been added to cart.
     */
    public String getContentId() {
        return this.contentId.getValue();
    }


    /**
     * Returns {@code true} if the price of the item was included.
     *
     * @return {@code true} if the price of the item was included.
     */
    public boolean hasValue() {
        return this.value.isSet();
    }


    /**
     * Returns {@code true} if the currency was included.
     *
     * @return {@code true} if the currency was included.
     */
    public boolean hasCurrency() {
        return this.currency.isSet();
    }


    /**
     * Returns {@code true} if the category of the item was included.
     *
     * @return {@code true} if the category of the item was included.
     */
    public boolean hasContentCategory() {
        return this.contentCategory.isSet();
    }


    @Override
    public String[] getKeys() {
        return KEYS;
    }


    /**
     * Returns {@code true} if the name of the item to be added to cart was included.
     *
     * @return {@code true} if the name of the item to be added to cart was included.
     */
    public boolean hasContentName() {
        return this.contentName.isSet();
    }


    /**
     * Returns {@code true} if the ID of the item which should be added was included.
     *
     * @return {@code true} if the ID of the item which should be added was included.
     */
    public boolean hasContentId() {
        return this.contentId.isSet();
    }


    /**
     * Returns a copy of this object.
     *
     * @return the copied object.
     */
    public AddToCartProperties copy() {
        // Stays null only if the constructor itself throws. Any later failure returns the copy as
        // filled so far.
        AddToCartProperties cloned = null;

        try {
            cloned = new AddToCartProperties();

            // Only set properties are copied, so a property unset here stays unset in the copy and
            // its has* method still returns false.
            if (this.hasValue()) {
                cloned.setValue(this.getValue());
            }

            if (this.hasCurrency()) {
                cloned.setCurrency(this.getCurrency());
            }

            if (this.hasContentCategory()) {
                cloned.setContentCategory(this.getContentCategory());
            }

            if (this.hasContentName()) {
                cloned.setContentName(this.getContentName());
            }

            if (this.hasContentId()) {
                cloned.setContentId(this.getContentId());
            }

            // The map is copied shallowly. Adding or removing entries on either map does not
            // affect the other, but the value objects are shared.
            if (this.getProperties() != null) {
                cloned.setProperties(new HashMap<>(this.getProperties()));
            }
        } catch (Exception e) {
            // The failure is logged and swallowed, so callers never see an exception.
            Logger.errorWithCause("the clone of standard event properties was failed", e);
        }
        return cloned;
    }
}

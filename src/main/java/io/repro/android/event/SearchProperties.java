package io.repro.android.event;

import io.repro.android.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the properties of a search event. Each property remembers whether it has been set.
 *
 * <blockquote><pre>{@code
 * SearchProperties props = new SearchProperties();
 * props.setContentId("0001");
 * props.setValue(1000);
 * props.setSearchString("kiwi");
 * props.setCurrency("JPY");
 * }</pre></blockquote>
 */
public final class SearchProperties implements EventProperties, Cloneable {

    /**
     * getKeys hands out this same array to every caller of every instance. Writing into it changes
     * the keys seen everywhere.
     */
    private static final String[] KEYS = {
            "value", "currency", "content_category", "content_id", "search_string",
    };

    /**
     * Each wrapper remembers whether its property was set. This lets the has* methods tell "not
     * given" apart from a given value, and lets copy skip unset properties.
     */
    private final OptionalDouble value = new OptionalDouble();
    private final OptionalString currency = new OptionalString();
    private final OptionalString contentCategory = new OptionalString();
    private final OptionalString contentId = new OptionalString();
    private final OptionalString searchString = new OptionalString();

    /**
     * Null until setProperties is called. In that case copy leaves it null as well.
     */
    private Map<String, Object> properties = null;

    /**
     * Returns the price of the item in currency specified through {@code setCurrency}.
     *
     * @return the price of the item
     */
    public Double getValue() {
        return value.getValue();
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
     * Sets currency of this search.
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
        // The map is kept by reference, not copied. Later changes the caller makes to it are
        // visible here.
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
     * Sets the category of the searched item.
     *
     * @param contentCategory the category of the searched item.
     */
    public void setContentCategory(String contentCategory) {
        this.contentCategory.setValue(contentCategory);
    }

    /**
     * Returns the category of the searched item.
     *
     * @return the category of the searched item.
     */
    public String getContentCategory() {
        return this.contentCategory.getValue();
    }

    /**
     * Sets the ID of the item which was searched.
     *
     * @param contentId the ID of the item.
     */
    public void setContentId(String contentId) {
        this.contentId.setValue(contentId);
    }

    /**
     * Bypasses Object.clone entirely. The result is copy's, which may be null on failure.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Returns the ID of the item which was searched.
     *
     * @return the ID of the item which was searched.
     */
    public String getContentId() {
        return this.contentId.getValue();
    }

    /**
     * Sets the query string that was searched.
     *
     * @param searchString the query string that was searched.
     */
    public void setSearchString(String searchString) {
        this.searchString.setValue(searchString);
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
     * Returns the query string that was searched.
     *
     * @return the query string that was searched.
     */
    public String getSearchString() {
        return this.searchString.getValue();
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
     * Returns {@code true} if the category of the searched item was included.
     *
     * @return {@code true} if the category of the searched item was included.
     */
    public boolean hasContentCategory() {
        return this.contentCategory.isSet();
    }


    @Override
    public String[] getKeys() {
        return KEYS;
    }


    /**
     * Returns {@code true} if the ID of the item which was searched was included.
     *
     * @return {@code true} if the ID of the item which was searched was included.
     */
    public boolean hasContentId() {
        return this.contentId.isSet();
    }


    /**
     * Returns {@code true} if the query string that was searched was included.
     *
     * @return {@code true} if the query string that was searched was included.
     */
    public boolean hasSearchString() {
        return this.searchString.isSet();
    }


    /**
     * Returns a copy of this object.
     *
     * @return the copied object.
     */
    public SearchProperties copy() {
        // Null is returned only when the constructor throws. If a later step fails, the partly
        // filled copy is returned.
        SearchProperties cloned = null;

        try {
            cloned = new SearchProperties();

            // Each property is copied only when set, so its has* method on the copy matches this
            // one.
            if (this.hasValue()) {
                cloned.setValue(this.getValue());
            }

            if (this.hasCurrency()) {
                cloned.setCurrency(this.getCurrency());
            }

            if (this.hasContentCategory()) {
                cloned.setContentCategory(this.getContentCategory());
            }

            if (this.hasContentId()) {
                cloned.setContentId(this.getContentId());
            }

            if (this.hasSearchString()) {
                cloned.setSearchString(this.getSearchString());
            }

            // A new HashMap copies the entries shallowly. Adding or removing keys later on either
            // map does not affect the other, while the values stay shared.
            if (this.getProperties() != null) {
                cloned.setProperties(new HashMap<>(this.getProperties()));
            }
        } catch (Exception e) {
            // The failure is logged and not rethrown.
            Logger.errorWithCause("the clone of standard event properties was failed", e);
        }
        return cloned;
    }
}

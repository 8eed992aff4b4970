package io.repro.android.event;

import io.repro.android.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the properties of a view-content event. Each property remembers whether it has been set.
 *
 * <blockquote><pre>{@code
 * ViewContentProperties props = new ViewContentProperties();
 * props.setContentId("0001");
 * props.setValue(1000);
 * props.setContentName("American cherry");
 * props.setContentCategory("Fruit");
 * }</pre></blockquote>
 */
public final class ViewContentProperties implements EventProperties, Cloneable {

    /**
     * Property names of this event kind, returned by getKeys. The array is shared by all instances
     * and callers, so writing into it changes the keys seen everywhere.
     */
    private static final String[] KEYS = {
            "content_id", "value", "currency", "content_name", "content_category",
    };

    /**
     * Optional wrappers record whether each property was set. The has* methods and copy depend on
     * that state.
     */
    private OptionalDouble value = new OptionalDouble();
    private OptionalString contentId = new OptionalString();
    private OptionalString contentName = new OptionalString();
    private OptionalString contentCategory = new OptionalString();
    private Map<String, Object> properties = null;

    /**
     * Returns the price of the item.
     *
     * @return the price of the item
     */
    public Double getValue() {
        return value.getValue();
    }

    /**
     * Sets the price of the item.
     *
     * @param value the price of the item.
     */
    public void setValue(double value) {
        this.value.setValue(value);
    }

    /**
     * Sets the ID of the item.
     *
     * @param contentId the ID of the item.
     */
    public void setContentId(String contentId) {
        this.contentId.setValue(contentId);
    }

    /**
     * Sets the custom properties.
     *
     * @param properties the custom properties.
     */
    public void setProperties(Map<String, Object> properties) {
        // Keeps the given map by reference. Changes made by the caller afterwards are seen through
        // getProperties.
        this.properties = properties;
    }

    /**
     * Returns the ID of the item.
     *
     * @return the ID of the item.
     */
    public String getContentId() {
        return contentId.getValue();
    }

    /**
     * Sets the name of the item which user has viewed.
     *
     * @param contentName the name of the item.
     */
    public void setContentName(String contentName) {
        this.contentName.setValue(contentName);
    }

    /**
     * Returns the name of the item.
     *
     * @return the name of the item.
     */
    public String getContentName() {
        return contentName.getValue();
    }

    /**
     * Sets the category of the item.
     *
     * @param contentCategory the category of the item.
     */
    public void setContentCategory(String contentCategory) {
        this.contentCategory.setValue(contentCategory);
    }

    /**
     * Delegates to copy instead of Object.clone, so CloneNotSupportedException never arises here.
     */
    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Returns the category of the item.
     *
     * @return the category of the item.
     */
    public String getContentCategory() {
        return contentCategory.getValue();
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
     * Returns {@code true} if the price of the item was included.
     *
     * @return {@code true} if the price of the item was included.
     */
    public boolean hasValue() {
        return value.isSet();
    }

    /**
     * Returns {@code true} if the ID of the item was included.
     *
     * @return {@code true} if the ID of the item was included.
     */
    public boolean hasContentId() {
        return contentId.isSet();
    }

    /**
     * Returns {@code true} if the name of the item was included.
     *
     * @return {@code true} if the name of the item was included.
     */
    public boolean hasContentName() {
        return contentName.isSet();
    }

    /**
     * Returns {@code true} if the category of the item was included.
     *
     * @return {@code true} if the category of the item was included.
     */
    public boolean hasContentCategory() {
        return contentCategory.isSet();
    }

    @Override
    public String[] getKeys() {
        return KEYS;
    }

    /**
     * Returns a copy of this object.
     *
     * @return the copied object.
     */
    public ViewContentProperties copy() {
        // Stays null only if construction fails. A later failure returns the copy as filled so
        // far.
        ViewContentProperties cloned = null;
        try {
            cloned = new ViewContentProperties();
            // Only set properties are copied, so the copy reports the same properties as unset.
            if (this.hasValue()) {
                cloned.setValue(this.getValue());
            }
            if (this.hasContentId()) {
                cloned.setContentId(this.getContentId());
            }
            if (this.hasContentName()) {
                cloned.setContentName(this.getContentName());
            }
            if (this.hasContentCategory()) {
                cloned.setContentCategory(this.getContentCategory());
            }
            if (this.getProperties() != null) {
                // Shallow copy: entry changes on one map do not reach the other, but the value
                // objects are shared.
                cloned.setProperties(new HashMap<>(this.getProperties()));
            }
        } catch (Exception e) {
            // The failure is logged with its cause and not rethrown.
            Logger.errorWithCause("the clone of standard event properties was failed", e);
        }
        return cloned;
    }
}

package io.repro.android.event;

/**
 * A wrapper class for a string property.
 */
public final class OptionalString {
    private boolean set = false;
    private String value = null;

    public OptionalString() {}

    /**
     * Constructor.
     *
     * @param value The property's value to set.
     */
    public OptionalString(String value) {
        this.setValue(value);
    }

    /**
     * Sets a value of this object.
     *
     * @param value The value to set.
     */
    public void setValue(String value) {
        this.value = value;
        this.set = true;
    }

    /**
     * Returns {@code true} if the value is set.
     *
     * @return {@code true} if the value is set.
     */
    public boolean isSet() {
        return set;
    }

    /**
     * Return the value.
     *
     * @return The value.
     */
    public String getValue() {
        return this.value;
    }
}

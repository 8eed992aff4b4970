package io.repro.android.event;

/**
 * Holds a {@code Double} value and whether it has been set.
 */
public final class OptionalDouble {
    private boolean set = false;
    private Double value = null;

    /**
     * Sets a value of this object.
     *
     * @param value The value to set.
     */
    public void setValue(Double value) {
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
    public Double getValue() {
        return this.value;
    }
}

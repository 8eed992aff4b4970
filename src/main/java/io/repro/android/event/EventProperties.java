package io.repro.android.event;

import java.util.Map;

/**
 * Common accessors of the properties of an event.
 */
public interface EventProperties {

    /**
     * Returns the map of properties.
     *
     * @return the map of properties.
     */
    Map<String, Object> getProperties();

    /**
     * Returns the property names of this kind of event.
     *
     * @return the property names of this kind of event.
     */
    String[] getKeys();
}

/*
 * Checks an event name and its property map against fixed limits before the event is tracked, and
 * turns the first failure into a readable message. A caller builds a validator, may add required
 * keys, then calls validateCustom or validateStandard, and after a false result calls
 * getErrorMessage. The validate step stores the failure in the shared error field, which
 * getErrorMessage reads. Checks run in a fixed order: name, reserved prefix for custom events,
 * property count, required keys, then each property's key and value. Names starting with
 * "___repro___" count as standard events, and that prefix is removed when the name is shown.
 */
package io.repro.android.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A validator for an event, including its name and properties.
 */
public final class EventValidator {
    private final String eventName;
    private final Map<String, Object> properties;
    /**
     * Null until a validation fails; each failing call to validate overwrites it with the latest
     * failure.
     */
    private ValidationError error;
    /**
     * Keys that must map to a non-blank value. Duplicates are kept and simply checked again.
     */
    private final ArrayList<String> requiredKeys = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param eventName  The name of the event.
     * @param properties The properties for the event.
     */
    public EventValidator(String eventName, Map<String, Object> properties) {
        this.eventName = eventName;
        this.properties = properties;
        this.error = null;
    }

    /**
     * A key counts as present only when the map exists and the value is neither Java null,
     * JSONObject.NULL nor an empty string. Any other value, such as 0 or Boolean false, counts as
     * present.
     */
    private boolean isPresent(String key) {
        if (this.properties == null) {
            return false;
        }
        Object value = this.properties.get(key);
        if (value == null || value == JSONObject.NULL) {
            return false;
        }
        return !(value instanceof String) || !((String)value).isEmpty();
    }

    /**
     * The standard flag only switches off the reserved-prefix check, so "___repro___open" fails
     * validateCustom but passes that check under validateStandard. Each branch stops at its first
     * failure, so at most one error is recorded per call.
     */
    private boolean validate(boolean standard) {
        ValidationError possibleError;
        // event names and string values may have at most 191 characters, property names 48
        if (this.eventName == null || this.eventName.isEmpty()) {
            possibleError = new ValidationError(ValidationError.ErrorCode.EVENT_NAME_IS_BLANK,
                                                this.eventName, null);

        } else if (this.eventName.length() > 191) {
            possibleError = new ValidationError(ValidationError.ErrorCode.EVENT_NAME_IS_TOO_LONG,
                                                this.eventName, null);

        } else if (!standard && this.eventName.startsWith("___repro___")) {
            possibleError = new ValidationError(ValidationError.ErrorCode.CUSTOM_EVENT_NAME_STARTS_WITH_STANDARD_EVENT_PREFIX,
                                                this.eventName, null);

        } else if (this.properties != null && this.properties.size() > 20) {
            possibleError = new ValidationError(ValidationError.ErrorCode.PROPERTIES_ARE_TOO_MANY_SET,
                                                this.eventName, this.properties.size() + "");

        } else {
            // Required keys are checked before any per-property rule, so a missing required key is
            // reported even when another property is also invalid.
            for (String required : this.requiredKeys) {
                if (!this.isPresent(required)) {
                    possibleError = new ValidationError(ValidationError.ErrorCode.REQUIRED_PROPERTY_IS_MISSING,
                                                        required, null);
                    this.error = possibleError;
                    return false;
                }
            }
            // A null map only gets here when no keys are required, because isPresent returns false
            // for every key when the map is null.
            if (this.properties == null) {
                return true;
            }
            // the first invalid property stops the check
            possibleError = null;
            // Keys are visited in the map's own iteration order, so with several bad properties
            // the one reported depends on the map implementation.
            for (String key : this.properties.keySet()) {
                // A null key can only occur in maps that allow one, such as HashMap.
                if (key == null || key.isEmpty()) {
                    possibleError = new ValidationError(ValidationError.ErrorCode.PROPERTY_KEY_IS_BLANK,
                                                        key, null);
                    break;
                } else if (key.length() > 48) {
                    possibleError = new ValidationError(ValidationError.ErrorCode.PROPERTY_KEY_IS_TOO_LONG,
                                                        key, null);
                    break;
                }
                Object value = this.properties.get(key);
                // Null and JSONObject.NULL values are accepted. Any non-null type other than
                // String or Number, such as Boolean or a nested map, fails. Calling toString here
                // is safe because the value is known to be non-null.
                if (!(value instanceof String) && !(value instanceof Number) && value != null && value != JSONObject.NULL) {
                    possibleError = new ValidationError(ValidationError.ErrorCode.PROPERTIES_CLASS_IS_INVALID,
                                                        key, value.toString());
                    break;
                } else if (value instanceof String && ((String)value).length() > 191) {
                    possibleError = new ValidationError(
                            ValidationError.ErrorCode.STRING_PROPERTY_IS_TOO_LONG, key, value.toString());
                    break;
                } else if (value instanceof Double && ((Double)value).isNaN()) {
                    possibleError = new ValidationError(
                            ValidationError.ErrorCode.DOUBLE_PROPERTY_IS_NAN, key, null);
                    break;
                } else if (value instanceof Double && ((Double)value).isInfinite()) {
                    possibleError = new ValidationError(
                            ValidationError.ErrorCode.DOUBLE_PROPERTY_IS_INF, key, null);
                    break;
                }
            }
            if (possibleError == null) {
                return true;
            }
        }
        this.error = possibleError;
        return false;
    }

    /**
     * A null name gets a neutral prefix. Otherwise the name's prefix picks the wording:
     * "___repro___purchase" gives "Didn't track standard event" and "signup" gives "Didn't track
     * custom event".
     */
    private String getPrefix() {
        if (this.eventName == null) {
            return "Didn't track event";
        }
        String kind = this.eventName.startsWith("___repro___")
                      ? "standard"
                      : "custom";
        return "Didn't track " + kind + " event";
    }

    /**
     * The regex is anchored, so only a leading "___repro___" is stripped: "___repro___purchase"
     * shows as "purchase", and "a___repro___" is unchanged.
     */
    private String getDisplayName() {
        if (this.eventName == null) {
            return "";
        }
        return this.eventName.replaceFirst("^___repro___", "");
    }

    /**
     * Adds required properties to this validator.
     *
     * @param keys the required properties' keys.
     */
    public void addRequiredProperties(String... keys) {
        // Keys are appended and only take effect for validations run after this call.
        this.requiredKeys.addAll(Arrays.asList(keys));
    }

    /**
     * Validates a custom event.
     *
     * @return {@code true} if the custom event is valid.
     */
    public final boolean validateCustom() {
        return this.validate(false);
    }

    /**
     * Validates a standard event.
     *
     * @return {@code true} if the standard event is valid.
     */
    public final boolean validateStandard() {
        return this.validate(true);
    }

    /**
     * Composes a detailed error message for a validation error.
     *
     * @return a detailed error message.
     */
    public final String getErrorMessage() {
        // Builds the text from the stored error code plus its name and detail fields. With no
        // recorded error, the result is an empty string.
        if (this.error != null) {
            switch (this.error.getCode()) {
                case EVENT_NAME_IS_BLANK:
                    // Uses fixed text because the name is null or empty here, so there is nothing
                    // to quote.
                    return "Didn't track event: Event name can't be blank.";
                case EVENT_NAME_IS_TOO_LONG:
                    return this.getPrefix()
                            + ": Event name must be " + 191
                            + " characters or less; your current event name is " + this.eventName
                            + ".";
                case CUSTOM_EVENT_NAME_STARTS_WITH_STANDARD_EVENT_PREFIX:
                    return "Didn't track custom event: Event name can't start with '___repro___'"
                            + "; your current event name is " + this.eventName + ".";
                // The detail holds the map size as text, so with 25 properties the message ends
                // "you currently have 25 set."
                case PROPERTIES_ARE_TOO_MANY_SET:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": The number of properties must be less than "
                            + 20
                            + "; you currently have " + this.error.getDetail()
                            + " set.";
                // The error's name field holds the missing key here, not the event name.
                case REQUIRED_PROPERTY_IS_MISSING:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": " + this.error.getName()
                            + " is required.";
                case PROPERTY_KEY_IS_BLANK:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": Property name can't be blank.";
                case PROPERTY_KEY_IS_TOO_LONG:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": Property name must be " + 48
                            + " characters or less; your current property name is \""
                            + this.error.getName() + "\".";
                case PROPERTIES_CLASS_IS_INVALID:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": Value of \"" + this.error.getName()
                            + "\" property must be an instance of String or Number.";
                // The detail carries the whole offending value, so this message can be longer than
                // 191 characters.
                case STRING_PROPERTY_IS_TOO_LONG:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": Value of \"" + this.error.getName()
                            + "\" property must be " + 191
                            + " characters or less; your current property value is \""
                            + this.error.getDetail() + "\".";
                case DOUBLE_PROPERTY_IS_NAN:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": Value of \"" + this.error.getName()
                            + "\" property can't be NaN.";
                case DOUBLE_PROPERTY_IS_INF:
                    return this.getPrefix()
                            + " \"" + this.getDisplayName()
                            + "\": Value of \"" + this.error.getName()
                            + "\" property can't be Inf.";
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Immutable record of one failure. Name holds the event name for name errors and the property
     * key for property errors; detail holds the property count or the offending value, or null
     * when a message needs neither.
     */
    private static class ValidationError {
        private final ErrorCode code;
        private final String name;
        private final String detail;

        ValidationError(ErrorCode code, String name, String detail) {
            this.code = code;
            this.name = name;
            this.detail = detail;
        }

        /**
         * Errors that might be found by {@link EventValidator}.
         *
         * @see EventValidator#validateCustom
         * @see EventValidator#validateStandard
         */
        private enum ErrorCode {
            EVENT_NAME_IS_BLANK, EVENT_NAME_IS_TOO_LONG,
            CUSTOM_EVENT_NAME_STARTS_WITH_STANDARD_EVENT_PREFIX,
            PROPERTY_KEY_IS_BLANK, PROPERTY_KEY_IS_TOO_LONG,
            PROPERTIES_CLASS_IS_INVALID, PROPERTIES_ARE_TOO_MANY_SET,
            STRING_PROPERTY_IS_TOO_LONG, DOUBLE_PROPERTY_IS_NAN,
            DOUBLE_PROPERTY_IS_INF, REQUIRED_PROPERTY_IS_MISSING
        }

        private ErrorCode getCode() {
            return this.code;
        }

        private String getName() {
            return this.name;
        }

        private String getDetail() {
            return this.detail;
        }
    }
}

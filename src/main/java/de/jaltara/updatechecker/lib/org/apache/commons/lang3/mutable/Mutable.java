package de.jaltara.updatechecker.lib.org.apache.commons.lang3.mutable;

/**
 * Provides a common interface to access mutable values.
 *
 */
public interface Mutable<T> {

    /**
     * Gets the current value of this object.
     *
     * @return the mutable value.
     */
    T getValue();

    /**
     * Sets the value of this object.
     *
     * @param value the new value for this object
     */
    void setValue(T value);

}

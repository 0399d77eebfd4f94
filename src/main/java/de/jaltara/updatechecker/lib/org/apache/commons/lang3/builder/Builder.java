package de.jaltara.updatechecker.lib.org.apache.commons.lang3.builder;

/**
 * Defines a builder
 * 
 * @param <T>
 *            the type of instance being built by this builder.
 */
public interface Builder<T> {

    /**
     * Builds an instance of type {@code <T>}.
     * 
     * @return an instance of type {@code <T>}.
     */
    T build();

}

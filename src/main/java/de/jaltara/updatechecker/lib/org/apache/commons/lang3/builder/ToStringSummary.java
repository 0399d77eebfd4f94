package de.jaltara.updatechecker.lib.org.apache.commons.lang3.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines a summary field for generated toString output.
 */
@Retention(RetentionPolicy.RUNTIME)@Target({ElementType.FIELD})public @interface ToStringSummary {}

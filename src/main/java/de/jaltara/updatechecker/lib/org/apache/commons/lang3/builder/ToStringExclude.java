package de.jaltara.updatechecker.lib.org.apache.commons.lang3.builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Specifies fields that should be excluded from the generated toString method.
 *
 * @see ToStringSummary
 */
@Retention(RetentionPolicy.RUNTIME)@Target({ElementType.FIELD})public @interface ToStringExclude {}

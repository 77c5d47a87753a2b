/*
 * Declares the field annotation these classes use to name each field's response key; it is
 * retained at runtime so reflection can read it.
 */
package com.nt.sdk.publisher.backend.response.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface SerializedName {
	
	public String value();
}

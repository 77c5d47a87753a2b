/*
 * Declares a type annotation holding one string value, retained at runtime so reflection can read
 * it from the class.
 */
package com.nt.sdk.publisher.backend.response.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface RootedResponse {
	
	public String value();
}

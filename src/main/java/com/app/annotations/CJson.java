/*
 * Field-level runtime annotation giving a name, prompt and Jackson access mode; CJCommand takes
 * arrays of these as its data.
 */
package com.app.annotations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CJson {
	public String name();
	public String prompt();
	public JsonProperty.Access access();
}

/*
 * Declares a repeatable class annotation, kept at runtime, that ResourceSupport turns into a
 * Collection+JSON query at the controller link's href plus hrefsuffix.
 */
package com.app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(CJQueries.class)
public @interface CJQuery {
	public String rel();
	public String prompt();
	public String hrefsuffix();
	public CJson[] data();
}

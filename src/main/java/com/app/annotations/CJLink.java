/*
 * Runtime, type-level annotation carrying a link's rel, name, prompt and href; each controller
 * here declares one.
 */
package com.app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CJLink {
	public String rel();
	public String name();
	public String prompt();
	public String href();
}

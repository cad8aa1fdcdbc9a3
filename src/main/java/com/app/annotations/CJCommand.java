/*
 * Runtime, type-level annotation describing one command by name, prompt, rel, href, precondition
 * strings and CJson data entries. It is repeatable through CJCommands.
 */
package com.app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Repeatable(CJCommands.class)
public @interface CJCommand {
	public String name();
	public String prompt();
	public String rel();
	public String href();
	public String[] precondition();
	public CJson[] data();
}

/*
 * Runtime annotation for fields that gives each one a column type, TEXT unless set, and says
 * whether it is the primary key.
 */
package com.midaza.lib.base.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
	/**
	 * Column type text for an auto-incrementing integer primary key.
	 */
	public static final String TYPE_FOR_ID="INTEGER PRIMARY KEY AUTOINCREMENT";
	
	String type() default "TEXT";
	
	boolean primaryKey() default false;
	
}

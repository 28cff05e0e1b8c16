// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** View whose id is R.id.<field name>; pull/down give it pull-to-refresh (1 = pull up, 2 = pull down). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	InjectBinder[] binders() default {};

	boolean pull() default false;

	boolean down() default false;
}

// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Layout of an activity; with parent it is inflated into that view of the @InjectPLayer layout. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectLayer {
	int value();

	int parent() default -1;
}

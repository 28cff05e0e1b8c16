// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Raw view ids and listener kinds, inside @InjectMethod. */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface InjectListener {
	int[] ids();

	Class<?>[] listeners();
}

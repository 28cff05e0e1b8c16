// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.inject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Listener of an @InjectView calling the named method (View) of the injected object. */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface InjectBinder {
	Class<?>[] listeners();

	String method();
}

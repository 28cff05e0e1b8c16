// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Called with 1 (pull up, next page) or 2 (pull down, reload) by a pull view. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectPullRefresh {
}

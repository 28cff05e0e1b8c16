// Stand-in for the outside injection framework com.android.pc.ioc (only what the app uses).
package com.android.pc.ioc.view.listener;

/** Listener kind in @InjectBinder/@InjectListener: a View.OnClickListener. */
public class OnClick {
}

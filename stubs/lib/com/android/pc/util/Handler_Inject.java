// Stand-in for the outside injection framework com.android.pc.util (only what the app uses).
package com.android.pc.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectListener;
import com.android.pc.ioc.inject.InjectMethod;
import com.android.pc.ioc.inject.InjectPLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectResource;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The injection itself. Order: layout; then, class by class from the topmost superclass down,
 * the @InjectView (+ binders, pull views), @InjectAll and @InjectResource fields; then the
 * @InjectMethod listeners (so they replace field binders on the same views); then every
 * @InjectInit method, superclass first. A view or resource not found (or of another type) leaves
 * the field as it is; a binder method that the field's class (or its superclasses) lacks sets
 * no listener. Exceptions thrown by the app's methods are logged (tag "Ioc") and not passed on.
 */
public class Handler_Inject {
	private static final String TAG = "Ioc";

	/** Injects a fragment (or any object) whose views are in root. */
	public static void injectFragment(Object fragment, View root) {
		inject(fragment, root);
	}

	/** Injects an activity whose class (or a superclass) has @InjectLayer; others are left alone. */
	public static void injectActivity(Activity a) {
		InjectLayer layer = annotation(a.getClass(), InjectLayer.class);
		if (layer == null) {
			return;
		}
		InjectPLayer pLayer = annotation(a.getClass(), InjectPLayer.class);
		if (pLayer != null && layer.parent() != View.NO_ID) {
			a.setContentView(pLayer.value());
			ViewGroup parent = (ViewGroup) a.findViewById(layer.parent());
			LayoutInflater.from(a).inflate(layer.value(), parent, true);
		} else {
			a.setContentView(layer.value());
		}
		inject(a, a.getWindow().getDecorView());
	}

	private static void inject(Object t, View root) {
		List<Class<?>> chain = chain(t.getClass());
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				try {
					if (f.isAnnotationPresent(InjectView.class)) {
						injectView(t, root, f, f.getAnnotation(InjectView.class));
					} else if (f.isAnnotationPresent(InjectAll.class)) {
						f.setAccessible(true);
						Object o = newInner(f.getType(), t);
						for (Field g : f.getType().getDeclaredFields()) {
							View v = g.isSynthetic() ? null : find(root, g.getName());
							if (v != null && g.getType().isInstance(v)) {
								g.setAccessible(true);
								g.set(o, v);
							}
						}
						f.set(t, o);
					} else if (f.isAnnotationPresent(InjectResource.class)) {
						Resources res = root.getContext().getResources();
						int id = res.getIdentifier(f.getName(), "string", root.getContext().getPackageName());
						if (id != 0 && f.getType() == String.class) {
							f.setAccessible(true);
							f.set(t, res.getString(id));
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "inject " + c.getName() + "." + f.getName(), e);
				}
			}
		}
		for (Class<?> c : chain) {
			for (final Method m : c.getDeclaredMethods()) {
				InjectMethod im = m.getAnnotation(InjectMethod.class);
				if (im == null) {
					continue;
				}
				for (InjectListener l : im.value()) {
					for (int id : l.ids()) {
						View v = root.findViewById(id);
						if (v != null) {
							bind(t, v, l.listeners(), m);
						}
					}
				}
			}
		}
		for (Class<?> c : chain) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.isAnnotationPresent(InjectInit.class)) {
					invoke(m, t);
				}
			}
		}
	}

	private static void injectView(Object t, View root, Field f, InjectView iv) throws IllegalAccessException {
		View v = find(root, f.getName());
		if (v == null || !f.getType().isInstance(v)) {
			Log.w(TAG, "no view for " + f.getDeclaringClass().getName() + "." + f.getName());
			return;
		}
		f.setAccessible(true);
		f.set(t, v);
		for (InjectBinder b : iv.binders()) {
			Method m = method(f.getDeclaringClass(), b.method(), View.class);
			if (m != null) {
				bind(t, v, b.listeners(), m);
			}
		}
		if (iv.pull() || iv.down()) {
			PullToRefreshManager.getInstance().add(t, v, iv.pull(), iv.down(),
					annotated(t.getClass(), InjectPullRefresh.class));
		}
	}

	private static void bind(final Object t, View v, Class<?>[] listeners, final Method m) {
		for (Class<?> l : listeners) {
			if (l == OnClick.class) {
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						invoke(m, t, view);
					}
				});
			}
		}
	}

	private static View find(View root, String name) {
		int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
		return id == 0 ? null : root.findViewById(id);
	}

	private static Object newInner(Class<?> type, Object outer) throws Exception {
		Constructor<?> k = type.getDeclaredConstructors()[0];
		k.setAccessible(true);
		return k.getParameterTypes().length == 1 ? k.newInstance(outer) : k.newInstance();
	}

	/** The object's class and its superclasses below android.* / java.*, topmost first. */
	private static List<Class<?>> chain(Class<?> c) {
		List<Class<?>> l = new ArrayList<Class<?>>();
		for (; c != null && !c.getName().startsWith("android.") && !c.getName().startsWith("java."); c = c.getSuperclass()) {
			l.add(0, c);
		}
		return l;
	}

	private static <A extends Annotation> A annotation(Class<?> c, Class<A> a) {
		for (; c != null; c = c.getSuperclass()) {
			if (c.isAnnotationPresent(a)) {
				return c.getAnnotation(a);
			}
		}
		return null;
	}

	private static Method method(Class<?> c, String name, Class<?>... params) {
		for (; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredMethod(name, params);
			} catch (NoSuchMethodException e) {
				// look further up
			}
		}
		return null;
	}

	/** The method with this annotation on the object's runtime class or nearest superclass, or null. */
	public static Method annotated(Class<?> c, Class<? extends Annotation> a) {
		List<Class<?>> l = chain(c);
		for (int i = l.size() - 1; i >= 0; i--) {
			for (Method m : l.get(i).getDeclaredMethods()) {
				if (m.isAnnotationPresent(a)) {
					return m;
				}
			}
		}
		return null;
	}

	/** Calls an app method; what it throws is logged, not passed on. */
	public static void invoke(Method m, Object t, Object... args) {
		try {
			m.setAccessible(true);
			m.invoke(t, args.length > m.getParameterTypes().length ? new Object[0] : args);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "in " + m.getDeclaringClass().getName() + "." + m.getName(), e.getCause());
		} catch (Exception e) {
			Log.e(TAG, "calling " + m.getDeclaringClass().getName() + "." + m.getName(), e);
		}
	}
}

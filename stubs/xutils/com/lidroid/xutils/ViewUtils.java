// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: binds @ContentView, @ViewInject and @OnClick.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class ViewUtils {

	public static void inject(Activity activity) {
		for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
			ContentView cv = c.getAnnotation(ContentView.class);
			if (cv != null) {
				activity.setContentView(cv.value());
				break;
			}
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	public static void inject(final Object handler, View root) {
		Set<Integer> bound = new HashSet<Integer>();
		for (Class<?> c = handler.getClass(); !isFramework(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : root.findViewById(vi.value());
				if (v == null)
					continue;
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null)
					continue;
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = root.findViewById(id);
					// the most derived class wins when a superclass binds the same id
					if (v == null || !bound.add(id))
						continue;
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							try {
								m.invoke(handler, view);
							} catch (InvocationTargetException e) {
								Throwable t = e.getCause();
								if (t instanceof RuntimeException)
									throw (RuntimeException) t;
								if (t instanceof Error)
									throw (Error) t;
								throw new RuntimeException(t);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}

	private static boolean isFramework(Class<?> c) {
		if (c == null)
			return true;
		String n = c.getName();
		return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.");
	}
}

// Stands in for AndroidEventBus's EventBus: hands a posted event, on the main thread, to every registered object's @Subscriber methods whose tag matches and whose parameter takes the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	/** Delivers at once on the main thread; from another thread it is queued to the main thread. */
	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		for (Object subscriber : subscribers) {
			// The app's own classes only: framework classes hold no subscriber methods.
			for (Class<?> c = subscriber.getClass(); c != null && !c.getName().startsWith("android.")
					&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					Subscriber annotation = method.getAnnotation(Subscriber.class);
					Class<?>[] types = method.getParameterTypes();
					if (annotation != null && annotation.tag().equals(tag) && types.length == 1
							&& MethodType.methodType(types[0]).wrap().returnType().isInstance(event)) {
						invoke(method, subscriber, event);
					}
				}
			}
		}
	}

	private static void invoke(Method method, Object subscriber, Object event) {
		try {
			method.setAccessible(true);
			method.invoke(subscriber, event);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
		}
	}
}

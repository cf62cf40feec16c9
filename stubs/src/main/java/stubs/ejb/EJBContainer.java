/*
 * Stand-in for the EJB container, which these machines lack. home(homeInterface, beanClass) gives a
 * home object to bind in JNDI (see 003_admin WEB-INF/jetty-env.xml): its create() makes a new
 * instance of the session bean class, calls its ejbCreate() and returns the component interface
 * (the return type of the home's create()), whose methods are passed on to the bean's methods of
 * the same name. As a remote view, a runtime exception of the bean reaches the client as a
 * RemoteException carrying it, as a container would send it.
 */
package stubs.ejb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;

public class EJBContainer {

	public static Object home(String homeInterface, String beanClass) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Class<?> homeClass = Class.forName(homeInterface, true, loader);
		Class<?> bean = Class.forName(beanClass, true, loader);
		return Proxy.newProxyInstance(loader, new Class<?>[] {homeClass}, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) return m.invoke(bean.getName(), args);
			if (!m.getName().equals("create")) throw new UnsupportedOperationException(m.getName());
			Object instance = bean.getDeclaredConstructor().newInstance();
			bean.getMethod("ejbCreate").invoke(instance);
			return component(loader, m.getReturnType(), instance);
		});
	}

	private static Object component(ClassLoader loader, Class<?> view, Object instance) {
		return Proxy.newProxyInstance(loader, new Class<?>[] {view}, (proxy, m, args) -> {
			if (m.getDeclaringClass() == Object.class) return m.invoke(instance, args);
			Method target = instance.getClass().getMethod(m.getName(), m.getParameterTypes());
			try {
				return target.invoke(instance, args);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException && Remote.class.isAssignableFrom(view))
					throw new RemoteException(cause.toString(), cause);
				throw cause;
			}
		});
	}
}

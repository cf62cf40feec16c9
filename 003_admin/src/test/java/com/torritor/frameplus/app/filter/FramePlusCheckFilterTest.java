/*
 * Sets up three things once, when the class loads: the frameplus.home property, a JNDI factory
 * backed by the static JNDI map, and an in-memory H2 database loaded with four SQL scripts. check
 * then runs FramePlusCheckFilter.init and returns what it printed. Other tests get this setup by
 * creating an instance, which loads the class.
 */
package com.torritor.frameplus.app.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torritor.frameplus.common.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;
import org.junit.Test;

/**
 * The start-up check with the shipped configuration (target/frameplus-home) and the shipped schema
 * and seed, as the web application starts it, and with frameplus.home unset. The container's JNDI
 * is played by a map.
 */
public class FramePlusCheckFilterTest {

	/**
	 * Every context the factory returns reads this one map at each lookup, so entries added or
	 * removed later are seen.
	 */
	public static final Map<String, Object> JNDI = new HashMap<>();

	public static class Jndi implements InitialContextFactory {
		public Context getInitialContext(Hashtable<?, ?> env) {
			return (Context) Proxy.newProxyInstance(Jndi.class.getClassLoader(), new Class<?>[] {Context.class}, (p, m, a) -> {
				if (m.getName().equals("lookup")) {
					// An unbound name throws NameNotFoundException, as a real naming context does.
					if (!JNDI.containsKey(a[0].toString())) throw new NameNotFoundException(a[0].toString());
					return JNDI.get(a[0].toString());
				}
				return null;
			});
		}
	}

	static {
		try {
			System.setProperty("frameplus.home", new File("target/frameplus-home").getAbsolutePath());
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.class.getName());
			// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after the scripts'
			// connections close, so the data source below sees the loaded data.
			String url = "jdbc:h2:mem:unit;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE;INIT=SET @JETTY_PORT='8080'";
			// The schemas run before the seeds that fill their tables.
			for (String sql : new String[] {"schema", "schema-dataplus", "seed", "seed-dataplus"}) {
				RunScript.execute(url, "sa", "", "classpath:/sql/" + sql + ".sql", StandardCharsets.UTF_8, false);
			}
			JdbcDataSource ds = new JdbcDataSource();
			ds.setURL(url);
			ds.setUser("sa");
			JNDI.put("java:comp/env/jdbc/frameplus", ds);
			System.out.println(Constant.FRAMEPLUS_HOME); // resolved now, while frameplus.home is set
		} catch (Exception e) {
			// A failure here fails class initialization, so every test of the class errors.
			throw new ExceptionInInitializerError(e);
		}
	}

	private static String check() throws Exception {
		Field checked = FramePlusCheckFilter.class.getDeclaredField("bChecked");
		checked.setAccessible(true);
		// Clears the filter's static bChecked flag before each run.
		checked.set(null, false);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Everything printed during init is captured as UTF-8; the finally puts System.out back
		// even when init throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			new FramePlusCheckFilter().init(null);
		} finally {
			System.setOut(stdout);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void shippedConfigurationPassesEveryStep() throws Exception {
		String out = check();
		assertFalse(out, out.contains("[ERROR]"));
		assertTrue(out, out.contains("[NOTICE] WebApplication.Session.Timeout : 1800"));
	}

	@Test
	public void unsetHomeIsReported() throws Exception {
		// Keeps the previous value, set by the static block, so the finally can restore it for
		// other tests.
		String home = System.clearProperty("frameplus.home");
		try {
			String out = check();
			assertTrue(out, out.contains("[ERROR] FRMAEPLUS_HOME이 설정되어 있지 않습니다."));
			// After the home error, the properties check must not run.
			assertFalse(out, out.contains("Properties Check"));
		} finally {
			System.setProperty("frameplus.home", home);
		}
	}
}

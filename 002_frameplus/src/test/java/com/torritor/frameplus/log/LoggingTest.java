/*
 * Writes entries through the framework, application, per-user debug and generic loggers, then
 * reads back the files they produce under FRAMEPLUS_HOME/log. Each test reads the file text only
 * after its own writes. So the assertions depend on the layouts and levels that the configuration
 * files set.
 */
package com.torritor.frameplus.log;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import com.torritor.frameplus.common.Constant;
import com.torritor.frameplus.core.AuthInfo;
import com.torritor.frameplus.core.UserInfo;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * The loggers configured from FRAMEPLUS_HOME/config (FramePlusLog.xml, ApplicationLog.xml) write
 * their files under FRAMEPLUS_HOME/log.
 */
public class LoggingTest {

    /**
     * Reads a whole log file as UTF-8. If the file does not exist, the test fails with an I/O
     * exception rather than reading an empty string.
     */
    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(Constant.FRAMEPLUS_HOME + "/log/" + name).toPath()), "UTF-8");
    }

    @Test
    public void frameworkLogWritesCategoryUserTaskAndMessage() throws Exception {
        IFramePlusLog log = FramePlusLogManager.getFramePlusLogger();
        // Entries from this implementation and from the FramePlusLog singleton are both expected
        // in the same frameplus.log.
        assertTrue(log instanceof FramePlusLogImpl);
        AuthInfo auth = new AuthInfo("XM_User", "LIST", new String[] {"LIST"});
        log.info(FramePlusLogManager.Category.SQL, new UserInfo("u1", "U", "", ""), auth, "fw-entry-1");
        FramePlusLog.getInstance().error(FramePlusLog.Category.APPLICATION, null, null, "fw-entry-2", new RuntimeException("why"));
        String text = read("frameplus.log");
        // The expected line is the $BL$ marker and the level, a date and time to the second, then
        // tab-separated category, user ID, task with its OP, and message.
        assertTrue(text.matches("(?s).*\\$BL\\$INFO  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d SQL\tu1\tXM_User\\(OP='LIST'\\)\tfw-entry-1\n.*"));
        // With no user and no AuthInfo, the entry shows ANONYMOUS and NO-AuthInfo. APPLICATION
        // prints as AP, and the exception class and message follow on the next line.
        assertTrue(text.contains("$BL$ERROR") && text.contains("AP\tANONYMOUS\tNO-AuthInfo\tfw-entry-2\njava.lang.RuntimeException: why"));
        // Category lookup by name is case-sensitive, and both classes' Category lookups return the
        // same constant.
        assertSame(FramePlusLogManager.Category.SQL, FramePlusLog.Category.getCategory("SQL"));
        assertNull(FramePlusLogManager.Category.getCategory("sql"));
    }

    @Test
    public void applicationLogPutsItsMdcKeysIntoEachEntry() throws Exception {
        ApplicationLog app = AppLogManager.getInstance().getLogger("frameplus.admin");
        app.info("u2", "XM_Role", "SAVE", "app-entry-1", null);
        app.warn("app-entry-2");                         // no user: ANONYMOUS; no task or op: left empty
        app.debug("u2", "app-entry-below-info");
        String text = read("application.log");
        // An application entry holds the logger name in brackets, then user, task(OP='op') and
        // message.
        assertTrue(text.contains("[frameplus.admin]  u2 XM_Role(OP='SAVE') app-entry-1\n"));
        assertTrue(text.contains("WARN ") && text.contains("ANONYMOUS (OP='') app-entry-2\n"));
        // The debug entry falls below this logger's level, so its text must not reach the file.
        assertFalse(text.contains("app-entry-below-info"));
    }

    @Test
    public void debugLoggerWritesOneFilePerUser() throws Exception {
        // Asking for a logger by user ID and asking for that user's debug logger give one
        // instance. It writes to log/debug/<user>.log, while the no-argument form returns the
        // shared frameplus.user logger.
        Logger d = Debug.getLogger("debug-user-7");
        assertSame(d, Debug.getUserDebugLogger("debug-user-7"));
        d.debug("for user 7");
        assertTrue(read("debug/debug-user-7.log").contains("for user 7"));
        assertEquals("frameplus.user", Debug.getLogger().getName());
    }

    @Test
    public void genericLogManagerConfiguresFromAFileAndReloads() throws Exception {
        File conf = new File(Constant.FRAMEPLUS_HOME + "/log/generic.properties");
        File out = new File(Constant.FRAMEPLUS_HOME + "/log/generic.log");
        // Deleting the output first keeps the exact-content assertion from seeing lines of an
        // earlier run.
        out.delete();
        conf.getParentFile().mkdirs();
        // The properties send logger t.generic at INFO to a FileAppender with a bare %m%n layout.
        // Backslashes become forward slashes because a backslash is an escape character in
        // properties files.
        Files.write(conf.toPath(), ("log4j.logger.t.generic=INFO, G\nlog4j.appender.G=org.apache.log4j.FileAppender\n"
                + "log4j.appender.G.File=" + out.getPath().replace('\\', '/') + "\nlog4j.appender.G.layout=org.apache.log4j.PatternLayout\n"
                + "log4j.appender.G.layout.ConversionPattern=%m%n\n").getBytes());
        GenericLogManager m = new GenericLogManager(conf.getPath());
        Logger.getLogger("t.generic").info("generic-1");
        m.reload(Constant.FRAMEPLUS_HOME + "/log/missing.xml");   // only reported; the configuration stays
        Logger.getLogger("t.generic").info("generic-2");
        // Both lines in the file show the failed reload left the first configuration working.
        // getConfigFile still reports the last path asked for.
        assertEquals("generic-1\ngeneric-2\n", new String(Files.readAllBytes(out.toPath())));
        assertEquals(Constant.FRAMEPLUS_HOME + "/log/missing.xml", m.getConfigFile());
    }
}

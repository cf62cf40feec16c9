/*
 * Checks that Log4jUtil.loadConfigFile applies a properties file to log4j, and that a later
 * missing file or a directory does not undo that configuration. The test writes a config with one
 * file appender, loads it, then logs at two levels and compares the whole log file.
 */
package com.torritor.frameplus.util.log4j;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Log4jUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadsAPropertiesFileAndSkipsAMissingOne() throws Exception {
        File log = new File(tmp.getRoot(), "t.log");
        File conf = tmp.newFile("t.properties");
        // Backslashes become slashes because a properties file reads a backslash as an escape,
        // which would spoil a Windows path.
        Files.write(conf.toPath(), ("log4j.logger.t.log4jutil=INFO, F\nlog4j.appender.F=org.apache.log4j.FileAppender\n"
                + "log4j.appender.F.File=" + log.getPath().replace('\\', '/') + "\nlog4j.appender.F.layout=org.apache.log4j.PatternLayout\n"
                + "log4j.appender.F.layout.ConversionPattern=%p %m%n\n").getBytes());
        Log4jUtil.loadConfigFile(conf.getPath());
        Log4jUtil.loadConfigFile(new File(tmp.getRoot(), "none.xml").getPath());   // only reported
        Log4jUtil.loadConfigFile(tmp.getRoot().getPath());                           // a directory: only reported
        Logger l = Logger.getLogger("t.log4jutil");
        l.debug("below the level");
        l.info("kept");
        // The DEBUG line is absent because the logger's level is INFO, and the pattern %p %m%n
        // gives the level, a space, the message and a line end.
        assertEquals("INFO kept\n", new String(Files.readAllBytes(log.toPath())));
    }
}

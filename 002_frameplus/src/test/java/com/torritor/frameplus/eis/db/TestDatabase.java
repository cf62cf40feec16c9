package com.torritor.frameplus.eis.db;

import java.nio.charset.StandardCharsets;

import org.h2.tools.RunScript;

/**
 * The application's database for unit tests: the H2 in-memory database named in the test
 * FramePlusConfig.xml (Direct connection), loaded once with the shipped schema and seed.
 */
public final class TestDatabase {
    private static final String URL = "jdbc:h2:mem:fptest;MODE=Oracle;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE";
    private static final String SQL = "../003_admin/src/main/resources/sql/";
    private static boolean loaded = false;

    public static synchronized void load() throws Exception {
        if (loaded) return;
        RunScript.execute(URL, "sa", "fptest", SQL + "schema.sql", StandardCharsets.UTF_8, false);
        RunScript.execute(URL + ";INIT=SET @JETTY_PORT='8080'", "sa", "fptest", SQL + "seed.sql", StandardCharsets.UTF_8, false);
        loaded = true;
    }
}

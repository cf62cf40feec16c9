package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAppendsAndReads() throws Exception {
        File f = new File(tmp.getRoot(), "a.txt");
        FileUtil.write(f, "hello");
        FileUtil.write(f, " world", true);
        char[] buf = new char[5];
        assertEquals(5, FileUtil.readFile(f, buf, 6));
        assertEquals("world", new String(buf));
        try (BufferedReader r = FileUtil.getBufferedReader(f)) {
            assertEquals("hello world", r.readLine());
        }
        FileUtil.write(f, "new", false);
        assertEquals("new", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void savesACopyUnderAUniqueNameInTheDirectory() throws Exception {
        File src = tmp.newFile("report.csv");
        FileUtil.write(src, "x,y");
        File dir = new File(tmp.getRoot(), "up");
        File first = new FileUtil().uniqueFileMaker(dir.getPath(), src);
        File second = new FileUtil().uniqueFileMaker(dir.getPath(), src, "1");
        assertEquals(dir, first.getParentFile());
        assertTrue(first.getName().matches("0report\\d+\\.csv"));
        assertTrue(second.getName().matches("1report\\d+\\.csv"));
        assertEquals("x,y", new String(Files.readAllBytes(second.toPath())));
        assertEquals(2, dir.list().length);
    }
}

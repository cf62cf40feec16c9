/*
 * Checks that FileUtil writes, appends and reads text files. It also checks that uniqueFileMaker
 * copies an upload into a folder under a prefixed, numbered name that keeps the original
 * extension.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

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
        // Appending gives "hello world", so reading 5 characters from offset 6 fills "world" and
        // returns the count 5.
        assertEquals(5, FileUtil.readFile(f, buf, 6));
        assertEquals("world", new String(buf));
        try (BufferedReader r = FileUtil.getBufferedReader(f)) {
            assertEquals("hello world", r.readLine());
        }
        // A file that does not exist gives null rather than an exception, so callers must check
        // the result.
        assertNull(FileUtil.getBufferedReader(new File(tmp.getRoot(), "missing.txt")));
        FileUtil.write(f, "new", false);
        assertEquals("new", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void theCopyLandsInTheFolderUnderItsWholeNameAndSuffix() throws Exception {
        File folder = tmp.newFolder("upload");
        File source = tmp.newFile("txt_report.txt");
        // The bytes include 0 and 0xFF so the comparison proves a byte-for-byte copy, not a text
        // conversion.
        byte[] bytes = {0, 1, 't', 'x', 't', (byte) 0xFF};
        Files.write(source.toPath(), bytes);

        File saved = new FileUtil().uniqueFileMaker(folder.getPath(), source, "B1_7_");

        assertEquals(folder, saved.getParentFile());
        // the suffix is cut from the end only, not from "txt_report"
        assertTrue(saved.getName(), saved.getName().matches("B1_7_txt_report-?\\d+\\.txt"));
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
        // Only the copy lands in the folder and the source stays where it was, so the file is
        // copied, not moved.
        assertEquals(1, folder.list().length);
        String[] beside = tmp.getRoot().list();
        Arrays.sort(beside);
        assertArrayEquals(new String[] {"txt_report.txt", "upload"}, beside);
    }
}

/*
 * Exercises JDOMUtil parsing from a string and from a file, writing a document back with a given
 * or a null encoding, rejecting malformed XML and not expanding external entities. One parsed
 * document feeds each step, so a fault in writing shows up as a failed re-read.
 */
package com.torritor.frameplus.util.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDOMUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesStringsAndFilesAndWritesBack() throws Exception {
        // The leading spaces before the XML declaration must not stop the string from parsing.
        Document d = JDOMUtil.getJDOMDocument("  <?xml version=\"1.0\"?><a><b>가</b></a>");
        assertEquals("가", d.getRootElement().getChildText("b"));
        String out = JDOMUtil.JDOMDocument2String(d, "EUC-KR");
        assertTrue(out.startsWith("<?xml version=\"1.0\" encoding=\"EUC-KR\"?>"));
        File f = tmp.newFile("a.xml");
        // With a null encoding the output is stored as UTF-8 bytes, and reading the file back must
        // still give the Hangul text.
        Files.write(f.toPath(), JDOMUtil.JDOMDocument2String(d, null).getBytes("UTF-8"));
        assertEquals("가", JDOMUtil.getJDOMDocument(f).getRootElement().getChildText("b"));
        assertThrows(JDOMException.class, () -> JDOMUtil.getJDOMDocument("<a>"));
        // an external entity is not read
        String xxe = "<!DOCTYPE a [<!ENTITY e SYSTEM \"" + f.toURI() + "\">]><a>&e;</a>";
        // The entity points at the file just written, so if it were resolved the root text would
        // contain that file's 가.
        assertFalse(JDOMUtil.getJDOMDocument(xxe).getRootElement().getText().contains("가"));
    }
}

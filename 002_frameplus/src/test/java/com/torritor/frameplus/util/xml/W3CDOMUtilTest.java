/*
 * Checks that W3CDOMUtil.getDocument parses a string into a DOM, reports malformed XML as
 * SAXException and keeps an external file's content out of the tree. For the entity case either
 * outcome passes: a parse without the content, or a SAXException refusing the document.
 */
package com.torritor.frameplus.util.xml;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class W3CDOMUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesAStringWithoutExternalEntities() throws Exception {
        Document d = W3CDOMUtil.getDocument(" <a><b>x</b></a>");
        assertEquals("x", d.getDocumentElement().getElementsByTagName("b").item(0).getTextContent());
        // An unclosed root element must surface as a SAXException, not as a partial document.
        assertThrows(SAXException.class, () -> W3CDOMUtil.getDocument("<a>"));
        File secret = tmp.newFile("s.txt");
        Files.write(secret.toPath(), "secret".getBytes());
        String xxe = "<!DOCTYPE a [<!ENTITY e SYSTEM \"" + secret.toURI() + "\">]><a>&e;</a>";
        // The entity names the secret file, so its text in the root would mean the entity was
        // expanded.
        try {
            assertFalse(W3CDOMUtil.getDocument(xxe).getDocumentElement().getTextContent().contains("secret"));
        } catch (SAXException refused) {
            // refusing the DOCTYPE is as good
        }
    }
}

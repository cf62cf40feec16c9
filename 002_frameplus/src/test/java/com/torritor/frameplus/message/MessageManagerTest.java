/*
 * Checks that MessageManager builds messages from the database retriever or the XML file
 * retriever. It picks development or production text by the ProductMode setting. Tests change the
 * shared configuration and property objects with setProperty, then call reload so the manager sees
 * the change. The @After method restores the database retriever, eager loading and development
 * mode, then reloads again, so each test starts from the same state.
 */
package com.torritor.frameplus.message;

import static org.junit.Assert.*;

import java.util.Properties;

import com.torritor.frameplus.core.property.FramePlusConfig;
import com.torritor.frameplus.core.property.FramePlusProperties;
import com.torritor.frameplus.eis.db.TestDatabase;
import com.torritor.frameplus.exception.FramePlusException;
import com.torritor.frameplus.message.impl.MessageDataRetrieveXMLImpl;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** MessageManager with messages from X_MESSAGE and from config/Message.xml, by ProductMode. */
public class MessageManagerTest {

    /**
     * Held for the setProperty calls that switch mode, retriever and loading; a reload follows
     * each change.
     */
    private static final Properties CONFIG = FramePlusConfig.getInstance().getProperties();
    private static final Properties PROPS = FramePlusProperties.getInstance().getProperties();

    @BeforeClass
    public static void db() throws Exception {
        TestDatabase.load();
    }

    @After
    public void restore() {
        CONFIG.setProperty("ProductMode", "false");
        PROPS.setProperty("Message.MessageDataRetrieve", "com.torritor.frameplus.message.impl.MessageDataRetrieveDBImpl");
        PROPS.setProperty("Message.LoadOnDemand", "false");
        MessageManager.getInstance().reload();
    }

    private static String text(String id, String dev, String pdt) {
        return MessageManager.getInstance().createMessage(id, dev, pdt).getText();
    }

    @Test
    public void databaseMessagesTakeDevelopmentOrProductionTextAndArguments() {
        // In development mode the development argument fills the stored text, keeping its own %s
        // literally, and the production argument "ignored" is not used. An unknown ID comes back
        // with the ID itself as its text.
        MessageManager.getInstance().reload();
        Message m = MessageManager.getInstance().createMessage("XXXF003", "boom %s", "ignored");
        assertEquals("XXXF003", m.getID());
        assertEquals("Runtime error", m.getTitle());
        assertEquals("A runtime error occurred in the business logic: boom %s", m.getText());
        assertEquals("NO_SUCH_ID", MessageManager.getInstance().createMessage("NO_SUCH_ID").getText());

        CONFIG.setProperty("ProductMode", "true");
        MessageManager.getInstance().reload();
        // After switching to production mode and reloading, the production text is used and the
        // development argument "boom" does not appear.
        assertEquals("A runtime error occurred in the business logic.", text("XXXF003", "boom", null));
    }

    @Test
    public void xmlMessagesLoadAllOrOnDemand() {
        PROPS.setProperty("Message.MessageDataRetrieve", MessageDataRetrieveXMLImpl.class.getName());
        MessageManager.getInstance().reload();
        // The array form fills the XML template's placeholders in order with 3 and T.
        assertEquals("Saved 3 rows into T.", MessageManager.getInstance().createMessage("TX00001", new String[] {"3", "T"}, null).getText());
        assertEquals(0, MessageManager.getInstance().createMessage("TX00002").getSeverity());
        assertEquals("XXXF003", text("XXXF003", null, null));                  // only in the database

        CONFIG.setProperty("ProductMode", "true");
        PROPS.setProperty("Message.LoadOnDemand", "true");
        // With on-demand loading and production mode, the entry gives the shorter production text
        // filled with its one argument 3. An unknown ID still falls back to the ID.
        MessageManager.getInstance().reload();
        assertEquals("Saved 3 rows.", text("TX00001", "x", "3"));
        assertEquals("NO_SUCH_ID", text("NO_SUCH_ID", null, null));
    }

    @Test
    public void xmlRetrieverReportsAMissingFile() throws Exception {
        // Asking for a single unknown ID returns null rather than failing.
        assertNull(new MessageDataRetrieveXMLImpl().getMessageData("NO_SUCH_ID"));
        java.io.File f = new java.io.File(System.getProperty("frameplus.home"), "config/Message.xml");
        java.io.File moved = new java.io.File(f.getPath() + ".moved");
        // Renaming Message.xml aside makes the full load throw. The finally block renames it back
        // so later tests still find the file.
        assertTrue(f.renameTo(moved));
        try {
            assertThrows(FramePlusException.class, () -> new MessageDataRetrieveXMLImpl().getMessageData());
        } finally {
            moved.renameTo(f);
        }
    }
}

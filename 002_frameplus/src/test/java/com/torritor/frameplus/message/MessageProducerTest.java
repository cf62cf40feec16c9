/*
 * Pins down how MessageProducer turns a MessageData template and an argument array into a Message.
 * Each %s is replaced in order by the next argument, and ID, title and severity are carried over
 * unchanged.
 */
package com.torritor.frameplus.message;

import static org.junit.Assert.*;

import org.junit.Test;

public class MessageProducerTest {

    private final MessageProducer producer = new MessageProducer();

    /**
     * Wraps the template in MessageData with fixed ID, title T and severity 3, and returns only
     * the produced text.
     */
    private String text(String template, String... args) {
        return producer.createMessage(new MessageData("XX001", template, "T", 3), args).getText();
    }

    @Test
    public void placeholdersAreFilledLeftToRightUntilEitherSideRunsOut() {
        assertEquals("3 of 5", text("%s of %s", "3", "5"));
        // Fewer arguments leave later %s markers in place, and extra arguments are dropped. A
        // template with no marker ignores its arguments.
        assertEquals("3 of %s", text("%s of %s", "3"));
        assertEquals("3 of 5", text("%s of %s", "3", "5", "7"));
        assertEquals("no marker", text("no marker", "3"));
        Message m = producer.createMessage(new MessageData("XX001", "%s!", "T", 3), new String[] {"a"});
        assertEquals("XX001", m.getID());
        assertEquals("T", m.getTitle());
        assertEquals(3, m.getSeverity());
    }

    @Test
    public void withoutArgumentsTheTextIsKeptAsIs() {
        assertEquals("%s left", text("%s left"));
        // A null argument array leaves the text unchanged, the same as passing none.
        assertEquals("%s left", producer.createMessage(new MessageData("X", "%s left", "", 1), null).getText());
    }

    @Test
    public void argumentTextIsNotSearchedForPlaceholders() {
        // The argument "50%s" is inserted literally and the search continues after it, so "x"
        // fills the template's second %s.
        assertEquals("rate 50%s, user x", text("rate %s, user %s", "50%s", "x"));
    }
}

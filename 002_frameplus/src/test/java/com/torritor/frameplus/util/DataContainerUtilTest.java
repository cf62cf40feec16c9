/*
 * Checks copying request parameters between DataContainers, either all of them or one by name.
 */
package com.torritor.frameplus.util;

import static org.junit.Assert.*;

import com.torritor.frameplus.core.DataContainer;

import org.junit.Test;

public class DataContainerUtilTest {

    @Test
    public void copiesParameters() {
        DataContainer src = new DataContainer();
        src.setParameters("A", new String[] {"1", "2"});
        src.setParameter("B", "b");
        DataContainer all = new DataContainer();
        // A multi-valued parameter keeps all its values in the copy.
        DataContainerUtil.copyAllParameter(src, all);
        assertArrayEquals(new String[] {"1", "2"}, all.getParameterValues("A"));
        assertEquals("b", all.getParameter("B"));

        DataContainer one = new DataContainer();
        DataContainerUtil.copyParameter(src, one, "B");
        // An absent name or a null source adds nothing, so only B ends up in the target.
        DataContainerUtil.copyParameter(src, one, "NONE");
        DataContainerUtil.copyAllParameter(null, one);
        assertArrayEquals(new String[] {"B"}, one.getParameterNames());
    }
}

/*
 * Parses a small inline document and checks XmlDocument's lookups: tag search over the whole tree
 * in document order, direct children against all descendants, null for no child match or a null
 * parent, and text that spans several lines.
 */
package com.lantafen.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.w3c.dom.Element;

public class XmlDocumentTest {

    /**
     * Maps elements to their id attributes so that results can be compared as arrays of strings.
     */
    private static String[] ids(Element[] elements) {
        String[] ids = new String[elements.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = elements[i].getAttribute("id");
        }
        return ids;
    }

    @Test
    public void findsElementsInDocumentOrderAndTellsChildrenFromDescendants() throws Exception {
        XmlDocument doc = new XmlDocument(new ByteArrayInputStream(
                "<r><a id='1'><b><a id='2'/></b></a><a id='3'/><data>\n1,2,\r\n3,4\n</data></r>"
                        .getBytes(StandardCharsets.UTF_8)));
        Element root = doc.getRootElement();
        assertArrayEquals(new String[] {"1", "2", "3"}, ids(doc.getElementsByTag("a")));
        assertEquals(0, doc.getElementsByTag("none").length);
        // Element 2 sits inside b within element 1, so it appears between 1 and 3 only in
        // whole-tree searches and is left out of the child search.
        assertArrayEquals(new String[] {"1", "3"}, ids(XmlDocument.getChildElements(root, "a")));
        assertArrayEquals(new String[] {"1", "2", "3"}, ids(XmlDocument.getDescendantElements(root, "a")));
        // none, and a missing parent (getFirstElementByTag of an absent tag), give null
        assertNull(XmlDocument.getChildElements(root, "b"));
        assertNull(XmlDocument.getChildElements(doc.getFirstElementByTag("none"), "a"));
        // a CSV block written over several lines parses as one list (WorldMap)
        assertArrayEquals(new String[] {"1", "2", "3", "4"}, XmlDocument.getChildText(root, "data").trim().split(","));
    }

    @Test(expected = IOException.class)
    public void missingStreamThrows() throws Exception {
        new XmlDocument(null);
    }
}

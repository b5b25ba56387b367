package com.lantafen.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A parsed XML document with lookups that answer arrays of elements.
 */
public class XmlDocument {

	private Document document;

	/**
	 * A null stream throws IOException.
	 */
	public XmlDocument(InputStream in) throws IOException, ParserConfigurationException, SAXException {
		if (in == null) {
			throw new IOException("no stream");
		}
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
	}

	public Document getDocument() {
		return document;
	}

	public Element getRootElement() {
		return document.getDocumentElement();
	}

	/**
	 * All elements of the tag in document order; empty when none.
	 */
	public Element[] getElementsByTag(String tag) {
		return toArray(document.getElementsByTagName(tag));
	}

	public Element getFirstElementByTag(String tag) {
		return (Element) document.getElementsByTagName(tag).item(0);
	}

	/**
	 * Direct children of the tag; null when there are none or parent is null.
	 */
	public static Element[] getChildElements(Element parent, String tag) {
		if (parent == null) {
			return null;
		}
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(n.getNodeName())) {
				result.add((Element) n);
			}
		}
		return result.isEmpty() ? null : result.toArray(new Element[0]);
	}

	public static Element getChildElement(Element parent, String tag) {
		Element[] children = getChildElements(parent, tag);
		return children == null ? null : children[0];
	}

	/**
	 * Descendants of the tag in document order; empty when none or parent is null.
	 */
	public static Element[] getDescendantElements(Element parent, String tag) {
		return parent == null ? new Element[0] : toArray(parent.getElementsByTagName(tag));
	}

	public static String getElementText(Element e) {
		return e.getTextContent();
	}

	/**
	 * Text of the first direct child of the tag, without line breaks, or null.
	 */
	public static String getChildText(Element parent, String tag) {
		Element child = getChildElement(parent, tag);
		return child == null ? null : child.getTextContent().replace("\r", "").replace("\n", "");
	}

	private static Element[] toArray(NodeList nodes) {
		Element[] result = new Element[nodes.getLength()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (Element) nodes.item(i);
		}
		return result;
	}
}

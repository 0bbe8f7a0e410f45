/*
 * Turns a backend reply, held as XML text under the RESULT key of a JSONObject, into a map with a
 * "head" field map and a "body" list of row maps. getBody and isSuccess then read that map, so
 * callers need no null checks.
 */
package com.michael.soap;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** The answer: a head with a status code ("0" is success) and a body of rows, one element a field. */
public class XmlParseUtils {
	public static final String RESULT = "result";

	public static Map<String, Object> getMap(JSONObject jo) {
		Map<String, Object> result = new HashMap<String, Object>();
		if (!jo.has(RESULT))
			return result;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(jo.getString(RESULT))));
			NodeList rows = doc.getElementsByTagName("row");
			List<Map<String, String>> body = new ArrayList<Map<String, String>>();
			for (int i = 0; i < rows.getLength(); i++)
				body.add(fields(rows.item(i)));
			// With no head element, this line throws before body is stored, so the result stays
			// empty.
			result.put("head", fields(doc.getElementsByTagName("head").item(0)));
			result.put("body", body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static Map<String, String> fields(Node parent) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		// Keeps direct element children only, in document order; a repeated tag keeps its last
		// text.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				map.put(n.getNodeName(), n.getTextContent());
		return map;
	}

	public static List<Map<String, String>> getBody(Map<String, Object> result) {
		Object body = result.get("body");
		// Yields a fresh empty list when getMap stored no body.
		return body == null ? new ArrayList<Map<String, String>>() : (List<Map<String, String>>) body;
	}

	public static boolean isSuccess(Map<String, Object> result) {
		Object head = result.get("head");
		// A missing head or a missing code counts as failure.
		return head != null && "0".equals(((Map<?, ?>) head).get("code"));
	}
}

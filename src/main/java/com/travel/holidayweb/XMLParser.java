/*
 * Fetches a page by HTTP GET as UTF-8 text, parses text into a DOM document, and reads an
 * element's text. The fetch and parse steps print any exception and return null, so each result
 * has to be checked before it is used in the next step.
 */
package com.travel.holidayweb;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLParser {

	// legge la pagina (GET, UTF-8)
	public String getXmlFromUrl(String url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"))) {
				StringBuilder sb = new StringBuilder();
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					// readLine strips line endings, so each line gets '\n' back, including the
					// last one.
					sb.append(inputLine).append('\n');
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// testo del primo elemento tag dentro item, "" se non c'è
	public String getValue(Element item, String tag) {
		// getElementsByTagName searches all descendants, not only direct children. item(0) is null
		// when nothing matches.
		Node n = item.getElementsByTagName(tag).item(0);
		return n == null ? "" : n.getTextContent();
	}
}

package vellalin.genealogy.database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Stack;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Reads GEDCOM instead of XML and hands its lines to the ContentHandler as SAX events, so that
 * SAXBuilder builds the tree as a JDOM Document. Each line "level [@XREF@] TAG [value]" becomes
 * an element TAG under the element of the line one level up, all under one root element GEDCOM.
 * The xref becomes the attribute ID; a value that is a pointer @X@ becomes the attribute REF;
 * any other value is the element's text.
 */
public class GedcomParser extends XMLFilterImpl {
	public static final String rootName = "GEDCOM";

	/** reads the GEDCOM input itself; the parent XML reader is never called */
	public void parse(InputSource input) throws SAXException, IOException {
		Reader reader = input.getCharacterStream();
		if (reader == null) {
			String encoding = input.getEncoding() == null ? "UTF-8" : input.getEncoding();
			reader = new InputStreamReader(input.getByteStream(), encoding);
		}
		BufferedReader lines = new BufferedReader(reader);
		Stack open = new Stack();
		startDocument();
		startElement("", rootName, rootName, new AttributesImpl());
		String line;
		int lineNumber = 0;
		while ((line = lines.readLine()) != null) {
			lineNumber++;
			line = line.replace("\uFEFF", "").stripLeading();
			if (line.trim().length() == 0) {
				continue;
			}
			String[] parts = line.split(" ", 2);
			int level;
			try {
				level = Integer.parseInt(parts[0]);
			} catch (NumberFormatException e) {
				throw new SAXException("GEDCOM line " + lineNumber + " has no level: " + line);
			}
			if (parts.length < 2 || level > open.size()) {
				throw new SAXException("GEDCOM line " + lineNumber + " is not well formed: " + line);
			}
			String rest = parts[1].trim();
			AttributesImpl attributes = new AttributesImpl();
			if (rest.startsWith("@")) {
				int end = rest.indexOf('@', 1);
				if (end < 0) {
					throw new SAXException("GEDCOM line " + lineNumber + " has an open xref: " + line);
				}
				attributes.addAttribute("", "ID", "ID", "CDATA", rest.substring(1, end));
				rest = rest.substring(end + 1).trim();
			}
			String[] tagAndValue = rest.split(" ", 2);
			String tag = tagAndValue[0];
			String value = tagAndValue.length > 1 ? tagAndValue[1] : "";
			if (value.length() > 2 && value.startsWith("@") && value.endsWith("@")
					&& value.indexOf('@', 1) == value.length() - 1) {
				attributes.addAttribute("", "REF", "REF", "CDATA", value.substring(1, value.length() - 1));
				value = "";
			}
			while (open.size() > level) {
				String name = (String) open.pop();
				endElement("", name, name);
			}
			startElement("", tag, tag, attributes);
			open.push(tag);
			if (value.length() > 0) {
				characters(value.toCharArray(), 0, value.length());
			}
		}
		while (!open.isEmpty()) {
			String name = (String) open.pop();
			endElement("", name, name);
		}
		endElement("", rootName, rootName);
		endDocument();
	}
}

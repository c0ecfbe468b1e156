package vellalin.genealogy.database;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Writes the SAX events of a tree's document (as JDOM's SAXOutputter sends them) as GEDCOM. The
 * children of the root element are the level 0 records; each element becomes the line
 * "level [@ID@ ]TAG[ value]", where the value is the REF attribute as @REF@ or else the element's
 * text. Attributes other than ID and REF are the program's own and are not written.
 */
public class GedcomOutputter extends DefaultHandler {
	private Writer out;
	/** depth of the current element; the root element is 0 */
	private int depth = 0;
	/** the line of the current element while it waits for its text, else null */
	private StringBuffer pending = null;
	private StringBuffer text = new StringBuffer();

	public GedcomOutputter(OutputStream stream) {
		try {
			out = new OutputStreamWriter(stream, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		writePending();
		if (depth > 0) {
			pending = new StringBuffer().append(depth - 1).append(' ');
			String id = attributes.getValue("ID");
			if (id != null && id.length() > 0) {
				pending.append('@').append(id).append("@ ");
			}
			pending.append(localName.length() > 0 ? localName : qName);
			String ref = attributes.getValue("REF");
			if (ref != null && ref.length() > 0) {
				pending.append(" @").append(ref).append('@');
				writePending();
			}
		}
		depth++;
	}

	public void characters(char[] ch, int start, int length) {
		if (pending != null) {
			text.append(ch, start, length);
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		writePending();
		depth--;
	}

	public void endDocument() throws SAXException {
		try {
			out.flush();
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

	/** writes the waiting line, with its text as the value when the text is not blank */
	private void writePending() throws SAXException {
		if (pending == null) {
			return;
		}
		if (text.toString().trim().length() > 0) {
			pending.append(' ').append(text);
		}
		pending.append('\n');
		try {
			out.write(pending.toString());
		} catch (IOException e) {
			throw new SAXException(e);
		}
		pending = null;
		text.setLength(0);
	}
}

/*
 * Builds a small JDOM document by hand, sends it through SAXOutputter into GedcomOutputter, and
 * compares the bytes with the exact GEDCOM text expected.
 */
package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.SAXOutputter;
import org.junit.Test;

/** The rules of the GEDCOM writer that Save Output File rests on. */
public class GedcomOutputterTest {

	@Test
	public void writesLevelsIdsRefsAndTextButNoOtherAttributeAndFlushesAtTheEnd() throws Exception {
		Element root = new Element(GedcomParser.rootName);
		// The root sits at depth 0 and gets no line, so its attributes can never show up.
		root.setAttribute("VELLALIN_COLOR", "middle");
		Element person = new Element("INDI");
		person.setAttribute("ID", "I1");
		person.setAttribute("VELLALIN_COLOR", "middle");
		// Only ID and REF are written, so MatchingIndividual, the VELLALIN ones and ordering must
		// all be missing from the output.
		person.setAttribute("MatchingIndividual", "I7");
		person.setAttribute("VELLALIN_DONE", "true");
		Element name = new Element("NAME");
		name.setText("John /Smith/");
		name.setAttribute("ordering", "1");
		person.addContent(name);
		Element birth = new Element("BIRT");
		Element date = new Element("DATE");
		date.setText("3 MAR 1900");
		birth.addContent(date);
		person.addContent(birth);
		Element family = new Element("FAMS");
		// A REF line is written at once as "1 FAMS @F1@", with no text value.
		family.setAttribute("REF", "F1");
		family.setAttribute("VELLALIN_RESOLVED", "true");
		person.addContent(family);
		root.addContent(person);
		root.addContent(new Element("TRLR"));

		// the stream is neither flushed nor closed here: the outputter must flush what it wrote
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		SAXOutputter storer = new SAXOutputter();
		storer.setContentHandler(new GedcomOutputter(bytes));
		storer.output(new Document(root));

		// The level is the depth less one: INDI 0, NAME 1, DATE 2. BIRT has no text, so its line
		// has no value.
		assertEquals("0 @I1@ INDI\n1 NAME John /Smith/\n1 BIRT\n2 DATE 3 MAR 1900\n1 FAMS @F1@\n0 TRLR\n",
				bytes.toString("UTF-8"));
	}
}

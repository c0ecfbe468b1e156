package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.jdom.Text;
import org.junit.BeforeClass;
import org.junit.Test;

import vellalin.genealogy.Individual;
import vellalin.genealogy.MatchedDataElement;
import vellalin.genealogy.NameWrapper;
import vellalin.genealogy.PersonalName;
import vellalin.genealogy.gui.Merge;

public class GedcomRoundTripTest {
	@BeforeClass
	public static void preferences() {
		// the preferences, which the matching reads through the program's Merge
		Merge.self = new Merge();
	}

	/** the records of the tree as "TAG ID REF text" lines, children indented */
	static String describe(Element element, String indent) {
		StringBuffer result = new StringBuffer(indent).append(element.getName()).append(' ')
				.append(element.getAttributeValue("ID")).append(' ').append(element.getAttributeValue("REF"))
				.append(' ').append(element.getText()).append('\n');
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++) {
			result.append(describe((Element) children.get(i), indent + " "));
		}
		return result.toString();
	}

	@Test
	public void savedTreeReadsBackWithTheSameRecordsIdsAndRefs() throws Exception {
		FamTree tree = new FamTree(new File("src/test/resources/two-families.ged"), "left");
		File saved = File.createTempFile("saved", ".ged");
		saved.deleteOnExit();
		FileOutputStream out = new FileOutputStream(saved);
		tree.saveFileTo(out);
		out.close();
		FamTree again = new FamTree(saved, "right");
		Element root = tree.getMyDocument().getRootElement();
		assertEquals(5, root.getChildren("INDI").size());
		assertEquals(2, root.getChildren("FAM").size());
		assertEquals(describe(root, ""), describe(again.getMyDocument().getRootElement(), ""));
	}

	private static FamTree tree(String gedcom) throws Exception {
		File file = File.createTempFile("parsed", ".ged");
		file.deleteOnExit();
		Files.write(file.toPath(), gedcom.getBytes("UTF-8"));
		return new FamTree(file, "parsed");
	}

	private static Element parse(String gedcom) throws Exception {
		return tree(gedcom).getMyDocument().getRootElement();
	}

	@Test
	public void parserRules() throws Exception {
		Element root = parse("0 HEAD\n0 @I1@ INDI\n1 NAME Ann /Lee/\n1 FAMS @F1@\n"
				+ "1 NOTE Born @ sea\n2 CONT at dawn\n2 CONC  and noon\n0 @F1@ FAM\n1 WIFE @I1@\n0 TRLR\n");
		Element indi = root.getChild("INDI");
		// an xref becomes the ID, a pointer value the REF with no text
		assertEquals("I1", indi.getAttributeValue("ID"));
		assertEquals("F1", indi.getChild("FAMS").getAttributeValue("REF"));
		assertEquals("", indi.getChild("FAMS").getText());
		// any other value is the first content, even with an @ inside; no whitespace text nodes
		Element note = indi.getChild("NOTE");
		assertNull(note.getAttribute("REF"));
		assertEquals("Born @ sea", ((Text) note.getContent().get(0)).getText());
		assertEquals(3, note.getContent().size());
		// CONT and CONC stay child elements, CONC keeping its leading space
		assertEquals("at dawn", note.getChildText("CONT"));
		assertEquals(" and noon", note.getChildText("CONC"));
		assertEquals(4, root.getChildren().size());
	}

	@Test
	public void treeReadingRules() throws Exception {
		FamTree tree = tree("0 HEAD\n0 @I1@ INDI\n1 NAME John\n2 SURN Smith\n0 @S1@ SOUR\n1 TITL Census\n"
				+ "0 @SUBM1@ SUBM\n1 NAME Ann Lee\n0 TRLR\n");
		// a submitter is found by its own id, not as the source with the same number
		assertEquals("SUBM", tree.getReference("SUBM1").getName());
		// a surname given only under SURN is the surname, and the name's surname in slashes
		Individual john = tree.getIndividualByKey("I1");
		PersonalName name = (PersonalName) john.getPersonalNames().getPrimaryGenealogyDataElement(0);
		assertEquals("Smith", name.getSurName().getEditableValue().getStringValue());
		assertEquals("/Smith/", new NameWrapper(john).getSurName());
		// a file read later into the tree keeps no submitter of the former file
		tree.setMyFile(new File("src/test/resources/two-families.ged"));
		assertNull(tree.getReference("SUBM1"));
	}

	@Test
	public void comparedAliasesMatchThePeopleTheyPointAt() throws Exception {
		boolean compareAliases = PreferencesManager.isCompareAliases();
		PreferencesManager.saveCompareAliases(true);
		try {
			// two names for one man, each the other's alias
			String gedcom = "0 HEAD\n0 @I1@ INDI\n1 NAME John /Smith/\n1 SEX M\n1 ALIA @I2@\n"
					+ "0 @I2@ INDI\n1 NAME Jack /Smith/\n1 SEX M\n1 ALIA @I1@\n0 TRLR\n";
			Individual john = tree(gedcom).getIndividualByKey("I1");
			MatchedDataElement match = john.findMatchingElement(tree(gedcom).getIndividualByKey("I1"), true);
			assertEquals(100f, match.getDegree(), 0.01f);
		} finally {
			PreferencesManager.saveCompareAliases(compareAliases);
		}
	}
}

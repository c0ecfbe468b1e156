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

import vellalin.genealogy.gui.Merge;

public class GedcomRoundTripTest {
	@BeforeClass
	public static void preferences() {
		new PreferencesManager(Merge.class, null);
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

	private static Element parse(String gedcom) throws Exception {
		File file = File.createTempFile("parsed", ".ged");
		file.deleteOnExit();
		Files.write(file.toPath(), gedcom.getBytes("UTF-8"));
		return new FamTree(file, "parsed").getMyDocument().getRootElement();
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
}

package vellalin.genealogy.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

public class GedcomRoundTripTest {
	@Test
	public void savedTreeReadsBackWithSameRecords() throws Exception {
		new PreferencesManager(vellalin.genealogy.gui.Merge.class, null);
		File source = new File("src/test/resources/two-families.ged");
		FamTree tree = new FamTree(source, "left");
		File saved = File.createTempFile("saved", ".ged");
		FileOutputStream out = new FileOutputStream(saved);
		tree.saveFileTo(out);
		out.close();
		System.out.println(new String(Files.readAllBytes(saved.toPath())));
		FamTree again = new FamTree(saved, "right");
		List records = tree.getMyDocument().getRootElement().getChildren();
		List recordsAgain = again.getMyDocument().getRootElement().getChildren();
		assertEquals(records.size(), recordsAgain.size());
	}
}

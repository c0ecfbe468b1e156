package vellalin.genealogy.tools;

/** TEMPORARY: to be written (issue 8) */
public class TestRunner {
	public static void openOn(String testfile) {
		throw new UnsupportedOperationException("test file replay: " + testfile);
	}
}

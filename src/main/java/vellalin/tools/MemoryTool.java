package vellalin.tools;

/**
 * Reports heap use. report() is called from every element constructor, so it only counts and
 * prints nothing unless the system property vellalin.memoryReport is true.
 */
public class MemoryTool {
	private static final boolean asked = Boolean.getBoolean("vellalin.memoryReport");
	private static long reports = 0;

	public static void report(Object caller) {
		reports++;
		if (asked) {
			reportAlways(caller);
		}
	}

	public static void reportAlways(Object caller) {
		Runtime rt = Runtime.getRuntime();
		long used = (rt.totalMemory() - rt.freeMemory()) / 1024;
		System.out.println("Memory used " + used + "K of " + rt.maxMemory() / 1024 + "K after "
				+ reports + " elements, in " + caller.getClass().getName());
	}
}

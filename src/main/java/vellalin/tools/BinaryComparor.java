package vellalin.tools;

/**
 * Tells whether two objects are both null or both not null.
 */
public class BinaryComparor {
	private Object first;
	private Object second;

	public BinaryComparor(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public boolean bothnull() {
		return first == null && second == null;
	}

	public boolean bothNotnull() {
		return first != null && second != null;
	}
}

/*
 * Checked exception with an optional message and cause; its four constructors simply pass their
 * arguments to the matching Exception constructors.
 */
package vellalin.genealogy.gui;

public class SkipStepException extends Exception {

	private static final long serialVersionUID = -8889077561399846749L;

	public SkipStepException() {
		super();
	}

	/**
	 * @param message
	 */
	public SkipStepException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public SkipStepException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public SkipStepException(String message, Throwable cause) {
		super(message, cause);
	}

}

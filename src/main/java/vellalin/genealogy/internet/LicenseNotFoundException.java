package vellalin.genealogy.internet;

/**
 *  Thrown when no license could be found for a user
 */
public class LicenseNotFoundException extends Exception {

    public LicenseNotFoundException() {
        super();
    }


    public LicenseNotFoundException(String s) {
        super(s);
    }


    public LicenseNotFoundException(Throwable cause) {
        super(cause);
    }


    public LicenseNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}

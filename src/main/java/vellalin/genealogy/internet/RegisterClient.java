package vellalin.genealogy.internet;

import gnu.crypto.hash.HashFactory;
import gnu.crypto.hash.IMessageDigest;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;

import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.datatransport.LicenseDataTransporter;
import vellalin.genealogy.gui.WarningFrame;
import vellalin.tools.BrowserLauncher;

import utilities.NetByte;

/**
 *  Client side of Registration Utility
 */
public class RegisterClient {

    private static String superSecretDecoderString = "REGISTRATION_SALT_PLACEHOLDER";
    private static String registerServletURL = "/servlet/GedcomMergeServlets.RegisterServlet";
    private static String licenseLookupURL = "/servlet/GedcomMergeServlets.LicenseLookupServlet";
    private static final String[] transportJdkClasses = {
            "java.lang.String", "java.lang.Object", "java.lang.Number", "java.lang.Boolean",
            "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
            "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.util.Vector"};


    public RegisterClient() {
        if (!validate()) {
            initKey();
        }
    }

    public RegisterClient(String registrationKey) {
        if (!validate(registrationKey)) {
            initKey();
        }
    }


    /**
     *  Uses the system time to generate a seed that will be used both in the
     *  registration and validation process
     *
     */
    private static void initKey() {
        String key = (new StringBuffer()).append(System.currentTimeMillis()).toString();
        String seed = key.substring((key.length() - 5), key.length());
        persistSeed(seed);
    }


    /**
     *  Launches the users web browser to enable them to complete the 
     *  registration process
     *
     */
    public static void register() {
        try {
            BrowserLauncher.openURL(fetchRegisterURL());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     *  Fetch the seed used in the registration process that is identical to the
     *  seed used to generate the registration key
     *
     *@return    The Seed value
     */
    private static String fetchSeed() {
        String result = PreferencesManager.getRegistrationSeed();
        if ((result == null) || (result.equalsIgnoreCase(""))) {
            initKey();
            result = PreferencesManager.getRegistrationSeed();
        }

        return result;
    }


    /**
     *  get the the stored registration key
     *
     *@return    The Key value
     */
    private static String fetchKey() {
        String result = PreferencesManager.getRegistrationKey();
        if (result == null) {
            result = "";
        }
        System.out.println("Registration key = " + (result.equalsIgnoreCase("") ? "<none>" : "<set>"));
        return result;
    }


    /**
     *  get the stored user email address
     *
     *@return    the email address, or an empty string if none is stored
     */
    private static String fetchEmailAddress() {
        String result = PreferencesManager.getUserEmail();
        if (result == null) {
            result = "";
        }
        return result;
    }


    /**
     *  Stores the registration seed
     *
     *@param  seed  The registration seed
     */
    private static void persistSeed(String seed) {
        if (seed != null) {
            PreferencesManager.saveRegistrationSeed(seed);
        } else {
            Exception ex = new Exception("Invalid Registration seed");
            ex.printStackTrace();
        }
    }


    /**
     *  Stores the registration key
     *
     *@param  registrationKey  The registration key
     */
    private static void persistKey(String registrationKey) {
        if (registrationKey != null) {
            PreferencesManager.saveRegistrationKey(registrationKey);
        } else {
            Exception ex = new Exception("Invalid Registration key");
            ex.printStackTrace();
        }
    }


    /**
     *  Vailate that the user has registered
     *
     *@return    The valid value
     */
    public static boolean validate() {
        String key = fetchKey();
        if (key.equalsIgnoreCase("")) {
            return false;
        }
        return validate(key);
    }


    /**
     *  Hashes the seed together with the superSecretDecoderString using SHA-1
     *  and compares the last 9 hex digits with the registration code; a
     *  matching code is persisted
     *
     *@param  registrationCode  the registration code to check
     *@return                   true if the code is valid
     */
    private static boolean validate(String registrationCode) {
        String result = fetchSeed() + superSecretDecoderString;
        System.out.println("About to create a HashFactory");
        System.out.println("Note: This is probably the first call to an external jar file - gnu.crypto.hash.");
        IMessageDigest md = HashFactory.getInstance("SHA-1");
        System.out.println("HashFactory successfully created");
        byte[] key = result.getBytes();
        md.update(key, 0, result.length());
        byte[] digest = md.digest();
        String result2 = NetByte.bytesToHexString(digest, digest.length, 0);
        result2 = result2.substring((result2.length() - 9), result2.length());
        if (registrationCode.equalsIgnoreCase(result2)) {
            persistKey(registrationCode);
            return true;
        } else {
            return false;
        }
    }


    /**
     *  constructs the URL that triggers the registration process
     *
     *@return    The RegisterURL value
     */
    public static String fetchRegisterURL() {
        String params = "RegisterSeedField=" + GenURLEncoderDecoder.encode(fetchSeed());
        params += "&" + "ProgramField=" + GenURLEncoderDecoder.encode("jprisemerge");
        params += "&" + "EmailAddress=" + GenURLEncoderDecoder.encode(fetchEmailAddress());

        String serverURL = PreferencesManager.getServerBaseURL();
        params += "&" + "ServerBaseURL=" + GenURLEncoderDecoder.encode(serverURL);

        Boolean sandbox = new Boolean(PreferencesManager.getPayPalSandboxMode());
        params += "&" + "UsePayPalSandbox=" + GenURLEncoderDecoder.encode(sandbox.toString());

        String result = serverURL + registerServletURL + "?" + params;
        return result;
    }


    /**
     *  Construct the URL to looukup the license registration data
     *
     *@param  emailAddr  the email address associated with the license
     *@return            The LicenseLookupURL value
     */
    private static String fetchLicenseLookupURL(String emailAddr) {
        String params = "RegisterSeedField=" + GenURLEncoderDecoder.encode(fetchSeed());
        params += "&" + "ProgramField=" + GenURLEncoderDecoder.encode("jprisemerge");
        params += "&" + "EmailAddress=" + GenURLEncoderDecoder.encode(emailAddr);

        String serverURL = PreferencesManager.getServerBaseURL();
        params += "&" + "ServerBaseURL=" + GenURLEncoderDecoder.encode(serverURL);

        String result = serverURL + licenseLookupURL + "?" + params;
        return result;
    }


    /**
     *  Invoke the servlet that looks up the users license information and
     *  retrieve that information
     *
     *@param  emailAddr  the email address associated with the license
     *@return            the license data, or null on failure
     */
    private static LicenseDataTransporter retrieveLicenseInfo(String emailAddr) {
        LicenseDataTransporter data = null;

        try {
            URL dataURL = new URL(fetchLicenseLookupURL(emailAddr));
            URLConnection connection = dataURL.openConnection();
            connection.setUseCaches(false);

            InputStream connect = connection.getInputStream();
            ObjectInputStream in = openDataStream(connect, LicenseDataTransporter.class);
            try {
                data = (LicenseDataTransporter) in.readObject();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            }
        } catch (IOException ioe) {
            new WarningFrame(
                    "Unable to establish internet connection to Sample Software Co server.",
                    "Please insure an internet connection is available");
            ioe.printStackTrace();
        } // end catch
        return data;
    }


    /**
     *  Opens an object stream that only resolves the data transport classes
     *  and the JDK value types they are made of
     *
     *@param  stream         the raw server response
     *@param  expected       the transport class that is expected
     *@return                the object stream
     *@exception  IOException  if the stream header cannot be read
     */
    private static ObjectInputStream openDataStream(InputStream stream, Class expected) throws IOException {
        String name = expected.getName();
        final String packagePrefix = name.substring(0, name.lastIndexOf('.') + 1);
        return new ObjectInputStream(stream) {
            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!isTransportClass(desc.getName(), packagePrefix)) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in data stream");
                }
                return super.resolveClass(desc);
            }

            protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                throw new InvalidClassException("Unexpected proxy class in data stream");
            }
        };
    }


    private static boolean isTransportClass(String name, String packagePrefix) {
        String element = name;
        if (element.startsWith("[")) {
            while (element.startsWith("[")) {
                element = element.substring(1);
            }
            if (element.length() == 1) {
                return true;
            }
            if (element.startsWith("L") && element.endsWith(";")) {
                element = element.substring(1, element.length() - 1);
            }
        }
        if (element.startsWith(packagePrefix) || element.equals("dataTransporter.DataTransporter")) {
            return true;
        }
        for (int i = 0; i < transportJdkClasses.length; i++) {
            if (transportJdkClasses[i].equals(element)) {
                return true;
            }
        }
        return false;
    }


    /**
     *  thie method looks up the license information based on the email address
     *  associated with that license and persists the retrieved data
     *
     *@param  emailURL                      the email address associated with the license
     *@exception  LicenseNotFoundException  if no seed or key is returned
     *@exception  Exception                 if the email address is empty
     */
    public static void lookup(String emailURL)
        throws LicenseNotFoundException, Exception {

        // Validate email address
        if ((emailURL == null) || (emailURL.equalsIgnoreCase(""))) {
            throw new Exception("Invalid email address");
        } //end error

        LicenseDataTransporter ldt = retrieveLicenseInfo(emailURL);

        String regSeed = ldt.getRegistrationSeed();
        if ((regSeed == null) || (regSeed.equalsIgnoreCase(""))) {
            throw new LicenseNotFoundException();
        } else {
            persistSeed(regSeed);

            String regKey = ldt.getRegistrationKey();
            if ((regKey == null) || (regKey.equalsIgnoreCase(""))) {
                throw new LicenseNotFoundException();
            }
            if (validate(regKey)) {
                persistKey(regKey);
            } else {
                Exception ex = new Exception("Internal Error, Unable to validate registration key. Please contact Sample Software Co for assistance.");
                ex.printStackTrace();
            }
        }

    }

}

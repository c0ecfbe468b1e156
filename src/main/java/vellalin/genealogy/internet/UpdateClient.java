package vellalin.genealogy.internet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Vector;

import vellalin.genealogy.database.PreferencesManager;
import vellalin.genealogy.datatransport.UpdateDataTransporter;
import vellalin.genealogy.gui.Merge;
import vellalin.genealogy.gui.WarningFrame;
import vellalin.tools.Version;

/**
 *  Update Client used to determine if there are new versions to download, and
 *  where to get them
 */
public class UpdateClient {

    private static String updateServletURL = "/servlet/GedcomMergeServlets.UpdateServlet";
    private static final String[] transportJdkClasses = {
            "java.lang.String", "java.lang.Object", "java.lang.Number", "java.lang.Boolean",
            "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
            "java.lang.Character", "java.lang.Float", "java.lang.Double", "java.util.Vector"};


    /**
     *  Utility function to fetch the version of the GedcomMerge installed on the
     *  user's computer
     *
     *@return    the installed version string
     */
    private String fetchVersion() {
        String result = Merge.getVersionString();
        return result;
    }


    /**
     *  Determine if there are available updates
     *
     *@param  all  whether all available updates are considered
     *@return      true if an update is available
     */
    public boolean isUpdateAvailable(boolean all) {
        try {
            Version version = new Version(fetchVersion());
            return isUpdateAvailable(version, all);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     *  Returns true if there is an available update
     *
     *@param  version  the version to compare against
     *@param  all      whether all available updates are considered
     *@return          true if an update is available
     */
    public boolean isUpdateAvailable(Version version, boolean all) {
        String allFlag = "false";
        if (all) {
            allFlag = "true";
        }

        UpdateDataTransporter result = retrieveUpdateInfo("IsUpdateAvailable", version.getVersionID(), "AllAvailableUpdates", allFlag);

        if (result != null) {
            return result.isUpdateAvailable();
        }
        return false;
    }


    /**
     *  Fetches the available updates
     *
     *@param  all  whether all available updates are returned
     *@return      The AvailableUpdates value
     */
    public Vector fetchAvailableUpdates(boolean all) {
        try {
            Version version = new Version(fetchVersion());
            return fetchAvailableUpdates(version, all);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     *  Return the available versions that are bigger than the one represented by
     *  the input parameter
     *
     *@param  version  the version to compare against
     *@param  all      whether all available updates are returned
     *@return          The AvailableUpdates value
     */
    public Vector fetchAvailableUpdates(Version version, boolean all) {
        UpdateDataTransporter result = null;
        String allFlag = "false";
        if (all) {
            allFlag = "true";
        }

        result = retrieveUpdateInfo("FetchAvailableUpdates", version.getVersionID(), "AllAvailableUpdates", allFlag);

        if (result != null) {
            Vector strings = result.getAvailableUpdates();
            Iterator iterator = strings.iterator();
            Vector realresult = new Vector();
            while (iterator.hasNext()) {
                try {
                    realresult.add(new Version((String) iterator.next()));
                } catch (Exception e) {
                    new WarningFrame("Internal Error", "server returned illegal version name. Please contact Sample Software Co.");
                }
            }
            return realresult;
        }
        return null;
    }


    /**
     *  Returns the URL of the Jar file given the specified input version
     *
     *@param  version  the requested version
     *@return          the Jar URL, or null on failure
     */
    public String fetchUpdate(Version version) {
        UpdateDataTransporter result = retrieveUpdateInfo("FetchVersion", version.getVersionID(), null, null);

        if (result != null) {
            return result.getJarURL();
        }
        return null;
    }


    /**
     *  Utility function to build the URL that invokes the UpdateServlet
     *
     *@param  firstName    name of the first optional parameter
     *@param  firstValue   value of the first optional parameter
     *@param  secondName   name of the second optional parameter
     *@param  secondValue  value of the second optional parameter
     *@return              the servlet URL
     */
    private String fetchUpdateURL(String firstName, String firstValue, String secondName, String secondValue) {

        String params = "VersionField=" + GenURLEncoderDecoder.encode(fetchVersion());
        params += "&" + "ProgramField=" + GenURLEncoderDecoder.encode("gedcommerge");
        if (firstName != null) {
            params += "&" + firstName + "=" + GenURLEncoderDecoder.encode(firstValue);
        }
        if (secondName != null) {
            params += "&" + secondName + "=" + GenURLEncoderDecoder.encode(secondValue);
        }

        String serverURL = PreferencesManager.getServerBaseURL();
        String result = serverURL + updateServletURL + "?" + params;
        return result;
    }


    /**
     *  Utility function to call the UpdateServlet via the URL generated above
     *  and read back an instance of the UpdateDataTransporter class
     *
     *@param  firstName    name of the first optional parameter
     *@param  firstValue   value of the first optional parameter
     *@param  secondName   name of the second optional parameter
     *@param  secondValue  value of the second optional parameter
     *@return              the returned data, or null on failure
     */
    private UpdateDataTransporter retrieveUpdateInfo(String firstName, String firstValue, String secondName, String secondValue) {
        UpdateDataTransporter data = null;
        try {
            URL dataURL = new URL(fetchUpdateURL(firstName, firstValue, secondName, secondValue));
            URLConnection connection = dataURL.openConnection();
            connection.setUseCaches(false);

            InputStream connect = connection.getInputStream();
            try {
                ObjectInputStream in = openDataStream(connect, UpdateDataTransporter.class);
                try {
                    data = (UpdateDataTransporter) in.readObject();
                } catch (ClassNotFoundException cnfe) {
                    cnfe.printStackTrace();
                } finally {
                    in.close();
                }
            } finally {
                connect.close();
            }
        } catch (IOException ioe) {
            new WarningFrame("Unable to establish internet connection to Sample Software Co server.", "Please insure an internet connection is available");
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
}

package vellalin.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Test downloading a web file with the http url protocol
 */

public class TestWebDownload {

    public static void main(String [] args) {
        try {
            byte [] buffer = new byte [8192];
            URL url = new URL("http://downloads.example/merge/Merge.jar");
            URLConnection urlconnection = url.openConnection();
            try (InputStream fis = urlconnection.getInputStream()) {
            int length = 0;
            File output = new File("outputtest");
            try (FileOutputStream fos = new FileOutputStream(output)) {
            // getContentLength is -1 when the server sends no length; then, as for a length of 0,
            // no percentage is shown.
            final int targetlength = urlconnection.getContentLength();
            int percent = 0, fetchsize = 0;
            do {
                // read returns -1 at end of stream, which ends the loop.
                length = fis.read(buffer);
                if (length > 0) {
                    fos.write(buffer, 0, length);
                    fetchsize += length;
                    // Computed as a long, since fetchsize * 100 exceeds int range past about 21 MB (2^31 / 100 bytes).
                    int newpercent = targetlength > 0 ? (int) (fetchsize * 100L / targetlength) : 0;
                    if (newpercent != percent) {
                        percent = newpercent;
                        // The carriage return rewrites the same console line.
                        System.out.print("\rpercent = " + percent);
                    }
                }
            } while (length > 0);
            output.getCanonicalPath();
            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

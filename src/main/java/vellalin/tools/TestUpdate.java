/*
 * Lists each available update reported by UpdateClient, parsed as a Version, together with the
 * string fetchUpdate returns for it.
 */
package vellalin.tools;

import java.util.Vector;

import vellalin.genealogy.internet.UpdateClient;

public class TestUpdate {

    public static void main(String [] args) {
        UpdateClient uc = new UpdateClient();
        Vector list = uc.fetchAvailableUpdates(true);
        for (int i = 0; i < list.size(); i++) {
            // An entry the Version constructor rejects, or a failing fetch, only prints a stack
            // trace, and the loop goes on to the next entry.
            try {
                Version version = new Version((String) list.get(i));
                System.out.println(version);
                String url = uc.fetchUpdate(version);
                System.out.println(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

package vellalin.tools;

/**
 * Counts down a time interval and
 * calls the interrupt method of the client thread
 * if the time runs down to 0.
 * Update the time by calling setTime,
 * end the thread by calling kill.
 */

public class Watchdog extends Thread implements Runnable {
    private boolean active = true;
    int seconds ;
    Thread client;
    public Watchdog(Thread client, int seconds) {
        // A client whose text already contains "watchdog" was renamed by an earlier Watchdog. This
        // one then returns without starting.
        if ( (client + "").indexOf("watchdog") > 0)
            return;
        this.seconds = seconds;
        this.client = client;
        client.setName("watchdog " + client);
        synchronized (this) {
            start();
        }
    }

    public void setTime(int time) {
        synchronized (this) {
            this.seconds = time;
        }
    }

    public void kill() {
        synchronized (this) {
            active = false;
            seconds = 0;
        }
    }

    public void run() {
        // Ends when the countdown or kill brings seconds to 0. setTime after the loop has ended
        // has no effect.
        while (seconds > 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt of this thread only cuts that second's sleep short; the count still
                // goes down.
                e.printStackTrace();
            }
            synchronized (this) {
                seconds--;
            }
        }
        if (active) {
            client.interrupt(); // active flag tells us whether hit time limit or kill -- if time limit, then interrupt
            System.out.println("Watchdog for client " + client + " seconds = " + seconds);
        }
    }
}

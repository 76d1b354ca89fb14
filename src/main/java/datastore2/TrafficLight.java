package datastore2;

import java.util.ArrayList;
import java.util.List;

import u.A;

public class TrafficLight {
    public boolean debug = false;
    /**
     * Volatile so that waiting threads see changes without locking; the setters still do not
     * change the flags atomically as a group.
     */
    public volatile boolean isGreen = false, isRed = false, isYellow = false;
    /** the list of objects to be notified */
    public List<Thread> trafficLightWatcher;

    public boolean isShutdown = false;
    public volatile boolean isBlue = false;

    /** just a counter to simulate that red light is hanging on for a couple of seconds */
    public volatile int redDurationCounter = 0;
    /** number of 2-second waits the red light lasts */
    public int redDuration = 3;
    /** the timer of the latest red light; an older timer stops counting and leaves the light alone */
    volatile Thread redTimer;

    public void resetRedDurationCounter() {
        if (debug) A.println("resetRedDurationCounter ()");
        redDurationCounter = 0;
    }

    public String currentLight() {
        if ( isGreen ) return "green";
        else if ( isRed ) return "red";
        else if ( isYellow ) return "yellow";
        else if ( isBlue ) return "blue";
        else return "undetermined light";
    }

    public void addWatcher(Thread t) {
        trafficLightWatcher.add(t);
    }



    /**
     * notify all threads waiting on each onewatcher
     */
    public void notifyAllWatchersThatTheLightHasChanged() {
        // Each watcher is notified under its own monitor, as notifyAll requires; the list itself
        // is not synchronized.
        Thread onewatcher = null;
        int i=0;
        while ( i < trafficLightWatcher.size() ) {
            onewatcher = trafficLightWatcher.get(i);
            synchronized(onewatcher) {
                onewatcher.notifyAll();

                if (debug) A.println("thread '", Thread.currentThread().getName(), "' notifying thread '", onewatcher.getName(), "'");
                i++;
            }
        }
    }


    /**
     * The caller must hold o's monitor, or wait throws IllegalMonitorStateException. An interrupt
     * ends the waiting early.
     */
    public void waiting(Thread o) {
        try {
            if (debug) A.println("redDurationCounter : ", redDurationCounter, "redDuration : ", redDuration);

            while (redDurationCounter < redDuration && o == redTimer) {
                if (debug) A.println("red!, waiting for red light to be over");
                o.wait(2000);
                if (o == redTimer) redDurationCounter++;
                if (debug) A.println("redDurationCounter : ", redDurationCounter, "redDuration : ", redDuration);
            }
            if (debug) A.println("red is off, green is on now");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resetting the counter first lets a repeated red() lengthen the current red period instead of
     * starting another timer thread.
     */
    public void red() {
        resetRedDurationCounter();
        if (isRed) {
            if (debug) A.println("Thread '", Thread.currentThread().getName(), "' already red, making red longer");
            return;
        }

        isRed = true;
        isYellow = false;
        isGreen = false;
        isBlue = false;
        if (debug) A.println("Thread '", Thread.currentThread().getName(), "' red now!");
        notifyAllWatchersThatTheLightHasChanged();

        redTimer = new Thread("waiting thread") {
            public void run() {
                // wait for a 'red' duration or until another thread has
                // called resetRedDurationCounter ()
                synchronized(this) {

                    try {
                        waiting(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // a light changed meanwhile, or a later red with its own timer, is not forced green
                if (this == redTimer && isRed) green();
            }
        };
        redTimer.start();
    }

    public void yellow() {
        isRed = false;
        isBlue = false;
        isGreen = false;
        isYellow = true;
        notifyAllWatchersThatTheLightHasChanged();
    }

    public void green() {
        isYellow = false;
        isRed = false;
        isBlue = false;
        isGreen = true;
        if (debug) A.println("thread '", Thread.currentThread().getName(), "' is making trafficlight green now!");
        notifyAllWatchersThatTheLightHasChanged();
    }


    public void blue() {
        isYellow = false;
        isRed = false;
        isGreen = false;
        isBlue = true;
        notifyAllWatchersThatTheLightHasChanged();
    }

    public void shutdown() {
        isShutdown = true;
    }

    public TrafficLight() {
        trafficLightWatcher = new ArrayList<Thread>();

        // The watcher list must exist before green() notifies the watchers.
        green();
    }

}

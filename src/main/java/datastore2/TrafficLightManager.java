/*
 * Holds one shared TrafficLight in a static field; its constructor turns it green when the class
 * initialises.
 */
package datastore2;

public class TrafficLightManager {
    public static TrafficLight light = new TrafficLight();

}

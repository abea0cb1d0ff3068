/*
 * Holds one trip's pickup and drop coordinates, vehicle type, addresses, and distance and time
 * text as process-wide static state. Any screen can write a value and any later screen can read it
 * without passing it along. Each field is public and also has a static getter and setter, and both
 * routes reach the same storage.
 */
package com.obratec.ezloading.Model;

public class DataHolder {
    /**
     * Coordinates start at 0.0 and the strings start as null until a setter or a direct assignment
     * runs. Every value is lost when the process ends.
     */
    public static double picklat;
    public static double picklon;
    public static double droplat;
    public static double droplon;
    public static String vehicletype;
    public static String sourceadd;
    public static String destinationadd;
    /**
     * Distance and time are kept as text, and nothing here parses or checks them.
     */
    public static String strDistance;
    public static String strTime;
    public static String getStrDistance() {
        return strDistance;
    }
    public static void setStrDistance(String strDistance) {
        DataHolder.strDistance = strDistance;
    }
    public static String getStrTime() {
        return strTime;
    }
    public static void setStrTime(String strTime) {
        DataHolder.strTime = strTime;
    }
    public static double getPicklat() {
        return picklat;
    }
    public static void setPicklat(double picklat) {
        DataHolder.picklat = picklat;
    }
    public static double getPicklon() {
        return picklon;
    }
    public static void setPicklon(double picklon) {
        DataHolder.picklon = picklon;
    }
    public static double getDroplat() {
        return droplat;
    }
    public static void setDroplat(double droplat) {
        DataHolder.droplat = droplat;
    }
    public static double getDroplon() {
        return droplon;
    }
    public static void setDroplon(double droplon) {
        DataHolder.droplon = droplon;
    }
    public static String getVehicletype() {
        return vehicletype;
    }
    public static void setVehicletype(String vehicletype) {
        DataHolder.vehicletype = vehicletype;
    }
    public static String getSourceadd() {
        return sourceadd;
    }
    public static void setSourceadd(String sourceadd) {
        DataHolder.sourceadd = sourceadd;
    }
    public static String getDestinationadd() {
        return destinationadd;
    }
    public static void setDestinationadd(String destinationadd) {
        DataHolder.destinationadd = destinationadd;
    }
}

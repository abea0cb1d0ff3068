/*
 * Combines two kinds of data: static pickup and drop coordinates and addresses shared by the whole
 * process, and per-instance title, snippet, latitude and longitude strings that describe a single
 * point. The shared coordinates are set through static setters but read through instance getters,
 * so every instance reports the same pickup and drop values.
 */
package com.obratec.ezloading.Model;

public class LatLngBean
{

    /**
     * Coordinates start at 0.0, while the two addresses start as null, unlike the instance strings
     * further down.
     */
    public static double Pickup_Lati = 0.0;
    public static double Pickup_Longi = 0.0;
    public static double Drop_Lati = 0.0;
    public static double Drop_Longi = 0.0;
    public static String Pickup_address;
    public static String Drop_address;
    public static String getPickup_address() {
        return Pickup_address;
    }

    public static void setPickup_address(String pickup_address) {
        Pickup_address = pickup_address;
    }

    public static String getDrop_address() {
        return Drop_address;
    }

    public static void setDrop_address(String drop_address) {
        Drop_address = drop_address;
    }

    public LatLngBean()
    {

    }
    /**
     * Returns the static field, so a value set once through setPickup_Lati shows up in every
     * instance, including ones created before the call.
     */
    public double getPickup_Lati()
    {
        return Pickup_Lati;
    }

    public static void setPickup_Lati(double pickup_Lati)
    {
        Pickup_Lati = pickup_Lati;
    }
    public double getPickup_Longi()
    {
        return Pickup_Longi;
    }

    public static void setPickup_Longi(double pickup_Longi)
    {
        Pickup_Longi = pickup_Longi;
    }
    public double getDrop_Lati()
    {
        return Drop_Lati;
    }

    public static void setDrop_Lati(double drop_Lati)
    {
        Drop_Lati = drop_Lati;
    }
    public double getDrop_Longi()
    {
        return Drop_Longi;
    }

    public static void setDrop_Longi(double drop_Longi)
    {
        Drop_Longi = drop_Longi;
    }

    /**
     * These fields belong to each instance and start as empty strings rather than null. Latitude
     * and longitude are held as text here, with no numeric check when they are set.
     */
    private String Title = "";
    private String Snippet = "";
    private String Latitude = "";
    private String Longitude = "";
    public String getTitle() {

        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }
    public String getSnippet() {
        return Snippet;
    }
    public void setSnippet(String snippet) {
        Snippet = snippet;
    }
    public String getLatitude() {
        return Latitude;
    }
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }
    public String getLongitude() {
        return Longitude;
    }
    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

}

package com.fenberio.insta99.bll.model;

/**
 * A place prediction of the set location screen; latitude and longitude are filled, as text, once
 * the place is chosen.
 */
public class AutoCompletePlaceData
{
    private String placeID;
    private String placeDescription;
    private String placeLat;
    private String placeLon;

    public String getPlaceID()
    {
        return placeID;
    }

    public void setPlaceID(String placeID)
    {
        this.placeID = placeID;
    }

    public String getPlaceDescription()
    {
        return placeDescription;
    }

    public void setPlaceDescription(String placeDescription)
    {
        this.placeDescription = placeDescription;
    }

    public String getPlaceLat()
    {
        return placeLat;
    }

    public void setPlaceLat(String placeLat)
    {
        this.placeLat = placeLat;
    }

    public String getPlaceLon()
    {
        return placeLon;
    }

    public void setPlaceLon(String placeLon)
    {
        this.placeLon = placeLon;
    }
}

// Stand-in for Baidu location's BDLocation (a device and Baidu's server; not served): one fix and its address.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    static final int TypeCriteriaException = 62;

    int locType = TypeCriteriaException;
    double latitude, longitude;
    String country, province, city, district, addrStr, street, streetNumber;

    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAddrStr() { return addrStr; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
}

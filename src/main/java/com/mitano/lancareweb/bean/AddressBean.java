/*
 * Holds one address broken into province, city, area, street, community and village levels, each
 * with an id and a name, plus full and own location strings.
 */
package com.mitano.lancareweb.bean;

public class AddressBean {
    public String areaid;
    public String areaname;
    public String cityid;
    public String cityname;
    public String communityid;
    public String communityname;
    public String fulllocation;
    public String mylocation;
    public String provinceid;
    public String provincename;
    public String streetid;
    public String streetname;
    public String villageid;
    public String villagename;

}

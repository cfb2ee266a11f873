/*
 * Starts the local geocoder server and points Geo at it through the fenmenix.geo system property.
 * It then prints every address field that coordToAddress returns for one coordinate, and what it
 * gives for input without a comma.
 */
package examples;

import org.fenmenix.entity.LocationInfo;
import org.fenmenix.http.Geo;
import org.fenmenix.stubserver.GeocoderStubServer;

/**
 * Geo.coordToAddress against the stand-in geocoder.
 */
public class GeoExample {

    public static void main(String[] args) throws Exception {
        GeocoderStubServer server = GeocoderStubServer.start();
        System.setProperty("fenmenix.geo", server.baseUrl());
        try {
            LocationInfo info = Geo.coordToAddress("31.2335,121.4755");
            LocationInfo.AddressComponent a = info.getAddressComponent();
            System.out.println(info.getFormatted_address() + " | " + a.getProvince() + " " + a.getCity()
                    + " " + a.getDistrict() + " " + a.getStreet() + " " + a.getStreetNumber()
                    + " | 商圈 " + info.getBusiness() + " | cityCode " + info.getCityCode()
                    + " | " + info.getLocation().getLat() + "," + info.getLocation().getLng());
            // With no comma coordToAddress returns null, which string concatenation prints as the
            // text null.
            System.out.println("no comma: " + Geo.coordToAddress("31.2335"));
        } finally {
            server.stop();
        }
    }
}

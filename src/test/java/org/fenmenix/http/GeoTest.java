/*
 * Checks Geo.coordToAddress against a local geocoder server: the fields of a Beijing point, the
 * city of a Chengdu point, and null for input without a comma or with non-numeric parts. The
 * fenmenix.geo property is saved first, then restored or cleared in finally, so later tests see
 * the value they had.
 */
package org.fenmenix.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.fenmenix.entity.LocationInfo;
import org.fenmenix.stubserver.GeocoderStubServer;
import org.junit.Test;

public class GeoTest {

    @Test
    public void knownPlaceAndInputWithoutComma() throws Exception {
        GeocoderStubServer server = GeocoderStubServer.start();
        String before = System.getProperty("fenmenix.geo");
        System.setProperty("fenmenix.geo", server.baseUrl());
        try {
            LocationInfo info = Geo.coordToAddress("39.9087,116.3975");
            assertEquals("北京市东城区东长安街1号", info.getFormatted_address());
            assertEquals("东城区", info.getAddressComponent().getDistrict());
            assertEquals("131", info.getCityCode());
            assertEquals("39.9087", info.getLocation().getLat());
            assertEquals("成都市", Geo.coordToAddress("30.6,104.1").getAddressComponent().getCity());

            assertNull(Geo.coordToAddress("39.9087"));
            // Having two comma-separated parts is not enough: non-numeric text must also give
            // null.
            assertNull(Geo.coordToAddress("north,east"));
        } finally {
            if (before == null) {
                System.clearProperty("fenmenix.geo");
            } else {
                System.setProperty("fenmenix.geo", before);
            }
            server.stop();
        }
    }
}

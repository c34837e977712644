package com.garrino.cdr.presentation.exambooking;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for these tests (Robolectric's never answers a blocking lookup): the places
 * the tests search, by name.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (locationName.equalsIgnoreCase("Paris 15e")) {
            Address address = new Address(Locale.FRANCE);
            address.setLatitude(48.8421);
            address.setLongitude(2.2993);
            found.add(address);
        }
        return found;
    }
}

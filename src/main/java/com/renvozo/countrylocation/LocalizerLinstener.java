package com.renvozo.countrylocation;

import java.util.HashMap;

/**
 * Told how a location attempt went; also supplies the headers and parameters of its request.
 */
public interface LocalizerLinstener {
    HashMap<String, String> getHeader();

    HashMap<String, Object> getRequestParams(String countryCode);

    void onFailed();

    void onLocationChanged(double longitude, double latitude);

    void onSuccessed(Localizer.Type type, String rawString, LocationBean location);

    void onTimeOut();
}

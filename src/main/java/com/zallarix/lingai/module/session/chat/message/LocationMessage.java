/*
 * Location message storing latitude, longitude and address. They are parsed from a comma-separated
 * string and written back in the same "lat,lng,address" form by toExtendString.
 */
package com.zallarix.lingai.module.session.chat.message;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationMessage extends AbstractChatMessage {
    public static final String LOCATION_LABEL = wrapInBrackets("位置");

    /**
     * The values -1 and an empty address remain whenever the location string has fewer than three
     * parts.
     */
    public double latitude = -1;
    public double longitude = -1;
    public String address = "";

    public LocationMessage(){
    }

    public LocationMessage(int sessionId, int contactId, int msgId,
                        int mailId, byte state, double time, String location, int authorFlag) {
        super(sessionId, contactId, msgId, mailId, state, time, authorFlag);
        parseLocation(location);
    }

    public LocationMessage(int sessionId, JSONObject msgObject) throws JSONException {
        super(sessionId, msgObject);

        String location = msgObject.getString("extend");
        parseLocation(location);
    }

    @Override
    public String getTitle() {
        return LOCATION_LABEL;
    }

    /**
     * Example: "31.2,121.5,Park" sets 31.2, 121.5 and "Park". An address that itself contains
     * commas keeps only its text up to the first comma. Non-numeric coordinates make parseDouble
     * throw NumberFormatException.
     */
    public void parseLocation(String location) {
        String[] parts = location.split(",");
        if (parts.length >= 3) {
            latitude = Double.parseDouble(parts[0]);
            longitude = Double.parseDouble(parts[1]);
            address = parts[2];
        }
    }

    @Override
    public short getType() {
        return 1003;
    }

    public String toExtendString(){
        return latitude + "," + longitude + "," + address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}

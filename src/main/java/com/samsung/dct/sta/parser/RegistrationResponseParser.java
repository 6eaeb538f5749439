/*
 * Each method parses one whole answer with org.json and turns any JSONException into a null result
 * after printing the stack trace. Callers must therefore treat null as a failed parse and cannot
 * tell a malformed body from a missing required key. Neither method keeps state, so one instance
 * can parse any number of answers.
 */
package com.samsung.dct.sta.parser;

import com.samsung.dct.sta.model.RegistrationResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the registration server's JSON answers into a RegistrationResponse and a list of
 * subsidiary codes. A body that is not valid JSON gives null.
 */
public class RegistrationResponseParser {

    public RegistrationResponse parseRegistrationResponse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            RegistrationResponse response = new RegistrationResponse();
            // With a null default, a missing optional key leaves its field null rather than an
            // empty string.
            response.setStoreCode(obj.optString("store_code", null));
            response.setSubsidiaryCode(obj.optString("subsidiary_code", null));
            response.setDeviceSku(obj.optString("device_sku", null));
            response.setDeviceId(obj.optString("device_id", null));
            response.setDeviceTime(obj.optString("device_time", null));
            // getString, not optString: an answer without grms_device_id throws, so the whole
            // parse gives null.
            response.setGrms_device_id(obj.getString("grms_device_id"));
            response.setReporting_url(obj.optString("reporting_url", null));
            response.setReporting_frequency(obj.optString("reporting_frequency", null));
            response.setManifest_url(obj.optString("manifest_url", null));
            response.setUpdate_check_frequency(obj.optString("update_check_frequency", null));
            response.setLicenseKey(obj.optString("license_key", null));
            // A missing or non-boolean activated value gives false.
            response.setActivated(obj.optBoolean("activated", false));
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<String> parseSubsidiaryCode(String json) {
        try {
            // The "subsidiaries" array is required; without it the method returns null, whereas an
            // empty array gives an empty list.
            JSONArray codes = new JSONObject(json).getJSONArray("subsidiaries");
            ArrayList<String> subsidiaries = new ArrayList<>();
            for (int i = 0; i < codes.length(); i++) {
                // The codes keep the array's order, and duplicates are kept.
                subsidiaries.add(codes.getString(i));
            }
            return subsidiaries;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Builds the JSON body of an ad request for one placement. toStringEntity serializes the tree from
 * toJson, which puts the user, device, meta, placement and app sections together. Those sections
 * come from the DeviceContext given at construction plus static UserInfo, SdkSettings and
 * DynamicConfig lookups. Each builder reads its sources again on every call, so the values are
 * those current at serialization time. Failures are rethrown unwrapped through sneakyThrow.
 */
package downloader;

import android.location.Location;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

class AdRequest {

    String placementName;
    int slots;
    boolean preloading;
    DeviceContext deviceInfo;
    boolean dynamicLayout;

    AdRequest(String placementName, int slots, boolean preloading, DeviceContext deviceInfo) {
        this.placementName = placementName;
        this.slots = slots;
        this.preloading = preloading;
        this.deviceInfo = deviceInfo;
        // Fixed once here as the negation of ArrayUtils.contains for this name and
        // deviceInfo.placements, so later changes to placements do not alter it.
        this.dynamicLayout = !ArrayUtils.contains(placementName, deviceInfo.placements);
    }

    StringEntity toStringEntity() {
        try {
            // The String constructor declares UnsupportedEncodingException, which is why this
            // catch exists even though nothing here picks a charset.
            return new StringEntity(toJson().toString());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("user", buildUserJson());
            json.put("device", buildDeviceJson());
            json.put("meta", buildMetaJson());
            json.put("placement", buildPlacementJson());
            json.put("preloading", preloading);
            json.put("app", buildAppJson());
            // The version is read when toJson runs, not when the request is constructed.
            json.put("dynamicConfVersion", DynamicConfig.getVersion());
            return json;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    JSONObject buildUserJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("uuid", deviceInfo.getUuid());
        json.put("", buildLocationJson());
        json.put("", UserInfo.getCachedCount());
        json.put("gender", UserInfo.getGender());
        return json;
    }

    /**
     * Returns null rather than an empty object when no location is known; org.json's put drops a
     * key whose value is null, so no empty location entry is emitted.
     */
    JSONObject buildLocationJson() throws JSONException {
        JSONObject json = new JSONObject();
        Location location = deviceInfo.getLocation();
        if (location != null) {
            json.put("lng", location.getLongitude());
            json.put("lat", location.getLatitude());
            return json;
        }
        return null;
    }

    JSONObject buildDeviceJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("", deviceInfo.getDeviceTag());
        json.put("", deviceInfo.getNetworkAddress());
        json.put("", buildLocationJson());
        json.put("carrier", buildCarrierJson());
        json.put("language", deviceInfo.getLanguage());
        json.put("didsha1", deviceInfo.getDeviceIdSha1());
        json.put("dpidsha1", null);
        json.put("make", deviceInfo.getMake());
        json.put("model", deviceInfo.getModel());
        json.put("platform", deviceInfo.getPlatform());
        json.put("", "Android");
        json.put("", deviceInfo.getSystemVersion());
        json.put("connectiontype", deviceInfo.getConnectionType());
        json.put("devicetype", 1);
        json.put("width", deviceInfo.getWidth());
        json.put("height", deviceInfo.getHeight());
        json.put("orientation", deviceInfo.getOrientation());
        return json;
    }

    JSONObject buildCarrierJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("carrierName", deviceInfo.getCarrierName());
        json.put("isoCountryCode", deviceInfo.getIsoCountryCode());
        json.put("mobileCountryCode", deviceInfo.getMobileCountryCode());
        json.put("mobileNetworkCode", deviceInfo.getMobileNetworkCode());
        return json;
    }

    JSONObject buildMetaJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The version names come from static getters, while the sandbox flag and the mediation
        // adapter come from the SdkSettings singleton.
        json.put("sdkVersion", SdkSettings.getVersionName());
        json.put("apiVersion", SdkSettings.getApiVersion());
        json.put("sandbox", SdkSettings.getInstance().isSandbox());
        json.put("mediationAdapter", SdkSettings.getInstance().getMediationAdapter());
        return json;
    }

    JSONObject buildPlacementJson() throws JSONException {
        JSONObject json = new JSONObject();
        // All three values come from the constructor, so repeated serializations of one request
        // give the same placement section.
        json.put("name", placementName);
        json.put("slots", slots);
        json.put("dynamicLayout", dynamicLayout);
        return json;
    }

    JSONObject buildAppJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("bundle", deviceInfo.getBundle());
        json.put("version", deviceInfo.getAppVersion());
        return json;
    }

    // Rethrows any throwable, checked or not, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call sites T is inferred as RuntimeException, so the compiler accepts throwing a
        // checked exception, and the erased cast leaves the original object untouched. The method
        // never returns; the RuntimeException return type lets callers write throw sneakyThrow(e)
        // to end a method that must return a value.
        throw (T) thrown;
    }
}

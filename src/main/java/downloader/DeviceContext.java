/*
 * Collects device and app facts for an ad request, each read from the system when its getter is
 * called. They include a UUID kept in private preferences, the last passive location, an IPv4
 * address and a hashed Android ID. There are also build, screen and network values, carrier codes
 * and the app version. Several getters catch their errors and return null or -1 instead of
 * throwing, so callers must allow for missing values.
 */
package downloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * What an ad request tells about the device and the app, read when asked.
 */
class DeviceContext {
    /** Placements whose layout the app already has. */
    String[] placements = {};
    private final Context context;

    DeviceContext(Context context) {
        this.context = context;
    }

    String getUuid() {
        SharedPreferences prefs = context.getSharedPreferences("downloader", Context.MODE_PRIVATE);
        // The first call stores a random UUID and later calls return the same one. apply updates
        // the in-memory preferences at once, so the read below already sees it.
        if (!prefs.contains("uuid")) {
            prefs.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("uuid", null);
    }

    Location getLocation() {
        try {
            // The passive provider gives the last fix any provider obtained without starting a
            // request, and a missing permission yields null.
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    String getDeviceTag() {
        return Build.DEVICE;
    }

    /** The first non-loopback IPv4 address, or null. */
    String getNetworkAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // Interfaces and addresses come in system order, so with several networks the
                    // first match wins.
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address
        }
        return null;
    }

    String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** SHA-1 of ANDROID_ID in hex, or null without one. */
    String getDeviceIdSha1() {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // %040x pads the 160-bit digest to 40 hex digits, keeping the leading zeros BigInteger
            // drops. A null id fails in getBytes and falls into the catch.
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(id.getBytes("UTF-8"))));
        } catch (Exception e) {
            return null;
        }
    }

    String getMake() {
        return Build.MANUFACTURER;
    }

    String getModel() {
        return Build.MODEL;
    }

    String getPlatform() {
        return "android";
    }

    String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** ConnectivityManager's network type, -1 when offline or not allowed. */
    int getConnectionType() {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // -1 also covers having no active network.
            return info == null ? -1 : info.getType();
        } catch (SecurityException e) {
            return -1;
        }
    }

    int getWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    int getHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    int getOrientation() {
        return context.getResources().getConfiguration().orientation;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    String getCarrierName() {
        return telephony().getNetworkOperatorName();
    }

    String getIsoCountryCode() {
        return telephony().getNetworkCountryIso();
    }

    /** The first three digits of the network operator. */
    String getMobileCountryCode() {
        String op = telephony().getNetworkOperator();
        // An operator such as "310260" yields "310", while a null or shorter value gives null.
        return op == null || op.length() < 3 ? null : op.substring(0, 3);
    }

    /** The network operator after its first three digits. */
    String getMobileNetworkCode() {
        String op = telephony().getNetworkOperator();
        // The rest after the first three digits, so "260" for "310260".
        return op == null || op.length() < 3 ? null : op.substring(3);
    }

    String getBundle() {
        return context.getPackageName();
    }

    String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Static helpers used around recognition. They build device and request options, read network
 * state and location, measure PCM loudness and persist the server address. Thin wrappers pass
 * resampling, conversion, signing and encryption to DClientSessionWrapper natives. No instance
 * state is kept; the only shared state is BelletoSdk's mutable statics and the "ip"
 * SharedPreferences file, written by saveIp and read by getIp.
 */
package com.belleto.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.belleto.sdk.BelletoConfig;
import com.brirebex.musicclient.nativemethod.DClientSessionWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BelletoUtils {

	

	/**
	 * Returns a new map on each call; the coordinate entry is present only when
	 * BelletoSdk.IsLocation is set.
	 */
	public static Map<String, String> GetOptions(BelletoConfig config) {
		Map<String, String> OPTIONS = new HashMap<String, String>();
		OPTIONS.put("signature", getSign(config.context));
		OPTIONS.put("deviceId", getUserid(config.context));
		OPTIONS.put("device_model", getModel());
		OPTIONS.put("device_os", getOS());
		OPTIONS.put("pre_recorder", "0");
		OPTIONS.put("app_version", getVersion(config.context));
		if (BelletoSdk.IsLocation) {
			OPTIONS.put("coordinate", getAddress(config.context));
		}
		return OPTIONS;
	}

	/**
	 * Plain concatenation with no separator, so way must begin with a slash, as the IP_FUNCTION
	 * constants do.
	 */
	public static String getRecordHttp(String ip,String way) {
		return "http://" + ip + way;
	}

	protected static String getSign(Context context) {
		return MD5.getSign(context, context.getPackageName());
	}

	public static boolean isNetworkEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		return nInfo == null ? false : nInfo.isAvailable() && nInfo.isConnected();
	}

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		// No active network is treated the same as Wi-Fi.
		if (nInfo == null || nInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return BelletoSdk.NET_WIFI;
		}
		// Only GPRS, CDMA and EDGE count as 2G; every other mobile subtype is reported as NET_3G.
		if (nInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS
				|| nInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA || nInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
			return BelletoSdk.NET_2G;
		}
		return BelletoSdk.NET_3G;
	}

	public static String getVersion(Context context) {
		return BelletoSdk.VERSION;

	}

	public static String getUserid(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String serial = tm.getDeviceId();
		return serial;
	}

	public static String getModel() {
		String mtype = Build.MODEL;
		// Spaces are replaced with underscores, so a model name with spaces yields one token.
		mtype = mtype.replaceAll(" ", "_");
		return mtype;
	}

	public static String getOS() {
		String str = Build.VERSION.RELEASE;
		return str;
	}

	/**
	 * Returns a loudness score from 0 to 1. It samples one 16-bit little-endian value every 8
	 * bytes, takes absolute values, computes their variance, and scales log10(variance + 1),
	 * capped at 8, down by 8. A size below 8 gives datasize 0, so the divisions produce NaN and
	 * NaN is returned.
	 */
	public static double computeDb(byte[] pcmdata, int size) {
		int datasize = size >> 3;
		float fDB = 0;
		float mu = 0;
		for (int i = 0; i < datasize; i++) {
			// The high byte keeps its sign and the low byte is masked to unsigned before the two
			// are combined.
			short retVal = (short) ((pcmdata[(i << 3) + 1] << 8));
			retVal = (short) (retVal | (pcmdata[(i << 3)] & 0x00ff));
			// Branch-free absolute value: for a negative value retVal >> 15 is -1, so -5 becomes
			// (4) - (-1) = 5.
			int temp = (retVal ^ (retVal >> 15)) - (retVal >> 15);
			fDB += (float) (temp * temp);
			mu += (float) temp;

		}
		fDB = fDB / datasize;
		mu = mu / datasize;
		// Variance is E[x²] minus E[x]²; a constant amplitude such as 100 gives 10000 - 10000 = 0,
		// so the score is log10(1) = 0.
		double db = Math.log10(fDB - mu * mu + 1);
		db = Math.min(db, 8.0);
		db = db / 8.0;
		return db;
	}

	public static String getAddress(Context mcontext) {
		String location = null;
		String context = Context.LOCATION_SERVICE;
		LocationManager locationManager = (LocationManager) mcontext.getSystemService(context);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String provider = locationManager.getBestProvider(criteria, true);
		if (provider != null) {
			Location lastLocation = locationManager.getLastKnownLocation(provider);
			if (lastLocation != null) {
				double latitude = lastLocation.getLatitude();
				double longitude = lastLocation.getLongitude();
				location = "(" + latitude + "," + longitude + ")";
			}
		}
		// Used when no provider matches the criteria or the provider has no last fix.
		if (location == null) {
			location = "(-1,-1)";
		}
		return location;
	}

	/**
	 * Rounds to i decimal places: roundChange(3.14159, 2) uses k = 100, rounds 314.159 to 314 and
	 * returns 3.14. A negative i returns the value unchanged.
	 */
	protected static double roundChange(double location, int i) {
		if (i >= 0) {
			int k = 1;
			for (int j = 0; j < i; j++) {
				k = k * 10;
			}
			location = (double) (Math.round(location * k)) / k;
			return location;
		} else {
			return location;
		}
	}

	/*
	 * 系统语言
	 */
	public static String getCountry(Context context) {
		String country = context.getResources().getConfiguration().locale.getLanguage();
		return country;
	}

	public static String getIp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(BelletoSdk.IP, Context.MODE_PRIVATE);
		// Falls back to the current BelletoSdk.IP_DEFAULT when nothing has been saved.
		return preferences.getString(BelletoSdk.DEFAULT, BelletoSdk.IP_DEFAULT);
	}

	public static boolean saveIp(Context context, String ip) {
		// A null or empty ip returns false and leaves both the stored preference and the statics
		// unchanged.
		if (!TextUtils.isEmpty(ip)) {
			SharedPreferences preferences = context.getSharedPreferences(BelletoSdk.IP, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(BelletoSdk.DEFAULT, ip);
			BelletoSdk.IsHasIp = true;
			// The static is updated before commit, so it holds the new address even if commit
			// returns false.
			BelletoSdk.IP_DEFAULT = ip;
			Logger.e("save ip default", ip);
			return editor.commit();
		}
		return false;
	}

	public static byte[] resample(byte[] in, int inlen, int sample, int channels, boolean issigned) {
		return DClientSessionWrapper.resample(in, inlen, sample, channels, issigned);
	}

	public static byte[] genNiceMatrix(byte[] pcm, int pcmLen) {
		return DClientSessionWrapper.genNiceMatrix(pcm, pcmLen);
	}

	public static String genSig(String str) {
		return DClientSessionWrapper.genSig(str);
	}

	public static String niceEnc(String str) {
		String key = "YOUR_ENCRYPTION_KEY";
		// String and key bytes use the platform default charset; a null native result turns into
		// an empty string.
		byte[] mm = DClientSessionWrapper.niceEnc(str.getBytes(), str.getBytes().length, key.getBytes(), key.getBytes().length);
		if (mm != null) {
			return new String(mm);
		}
		return "";

	}

	public static void savefile(byte[] buffer, String type) {
		// The file name is "11." plus the current milliseconds with type appended directly, so
		// type must carry its own dot, as in ".pcm".
		String name = Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/Belleto/Aid/" + "11." + System.currentTimeMillis()
				+ type;
		if (!(new File(name)).getParentFile().exists()) {
			(new File(name)).getParentFile().mkdirs();
		}
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(new File(name));
			fout.write(buffer);
		} catch (Exception e) {
			// Write failures are only printed, never thrown; the stream is still closed in
			// finally.
			e.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

/*
 * Resolves a country code and hands it to a GOResponceListener. When online and the last saved
 * lookup is old enough, it fetches JSON through AQuery and passes the lowercased country_code.
 * Otherwise, or when the response is missing or unreadable, it passes the country stored in
 * MyPreference.
 */
package com.drabevex.blockcountry;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCountry {
	String countryCode = "";
	String api = "http://widget4.service.example/ipService/rest/?method=getCountry&format=json";
	Context c;
	AQuery aq;
	long lastTimeCallApi;
	GOResponceListener listener;
	public CheckCountry(Context c){
		this.c =c;
		 aq = new AQuery(c);
	}
	
	public void setGOResponceListener(GOResponceListener l){
		listener =l;
	}
	
	public void requestCountryCode(){
		final ConnectionDetector cd = new ConnectionDetector(c);
		final MyPreference sp = new MyPreference();
		if(cd.isConnectingToInternet()){ // do app have connection?
			// getTime returns 0 before any save, so the first call sees a very large difference
			// and sends a request.
			long diff = sp.getTime(c);
			Calendar cal = Calendar.getInstance();
			long now = cal.getTimeInMillis();
			diff = now-diff;
			// toHours truncates, so 90 minutes gives 1 and reuses the stored country; a request
			// goes out only from two full hours on.
			diff = TimeUnit.MILLISECONDS.toHours(diff);
			Log.d("CheckCountry", "diff : "+diff);
			// ask the server again only when the last call is more than an hour old
			if(diff > 1){
				aq.ajax(api,  JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						super.callback(url, json, status);
						if(listener != null){
							if(json == null){ // request failed
								listener.onResult(sp.getCountry(c));
								return;
							}
							try {
								// The time is saved before the field is read, so a response
								// lacking country_code still delays the next request.
								sp.saveTime(c);
								String country = json.getString("country_code");
								Log.d("CheckCountry", "country : "+country);
								listener.onResult(country.toLowerCase());
							} catch (JSONException e) {
								listener.onResult(sp.getCountry(c));
								e.printStackTrace();//on error
							}
						}
					}
				});
			}else {
				listener.onResult(sp.getCountry(c));
			}
			
		}else {
			listener.onResult(sp.getCountry(c));
		}
	}
}

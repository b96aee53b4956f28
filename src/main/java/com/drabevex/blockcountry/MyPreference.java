/*
 * Stores and reads the last lookup time and a country string in one private SharedPreferences
 * file, under the keys time and country. Each method opens the file from the given Context, so any
 * instance behaves the same. getTime yields 0 before saveTime runs, and getCountry yields "th"
 * when nothing was saved.
 */
package com.drabevex.blockcountry;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class MyPreference {
	 public  void saveTime(Context c){
	    	SharedPreferences sp = c.getSharedPreferences("TrueLifeGOTIME", Context.MODE_PRIVATE);
	    	Calendar cl = Calendar.getInstance();
	    	 long time = cl.getTimeInMillis();
	    	 SharedPreferences.Editor edit = sp.edit();
	    	 edit.putLong("time", time);
	    	 // commit writes synchronously, so the time is stored before this method returns.
	    	 edit.commit();
	    }
	    public   long getTime(Context c){
	    	SharedPreferences sp = c.getSharedPreferences("TrueLifeGOTIME", Context.MODE_PRIVATE);
	    	return sp.getLong("time", 0);
	    }
	    
	    public   void saveCountry(Context c,String country){
	    	SharedPreferences sp = c.getSharedPreferences("TrueLifeGOTIME", Context.MODE_PRIVATE);	    	
	    	 SharedPreferences.Editor edit = sp.edit();
	    	 edit.putString("country", country);
	    	 edit.commit();
	    }
	    public   String getCountry(Context c){
	    	SharedPreferences sp = c.getSharedPreferences("TrueLifeGOTIME", Context.MODE_PRIVATE);
	    	return sp.getString("country", "th");
	    }
}

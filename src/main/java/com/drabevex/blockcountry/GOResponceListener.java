/*
 * Callback that receives the resolved country code from CheckCountry.
 */
package com.drabevex.blockcountry;

public interface GOResponceListener {
	public void onResult(String country);
}

/*
 * Parses the package-profile reply into a raw Vector holding one PackageProfile per element of
 * "packageProfiles", in array order. No recordSum is read here, so the inherited field keeps the
 * value BaseResponse gives it.
 */
package com.huawei.musicsdk.request.useroper.querypackageprofiles;

import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PackageProfile;
import com.huawei.tools.json.JSONArray;
import com.huawei.tools.json.JSONException;
import com.huawei.tools.json.JSONObject;

import java.util.Vector;

/**
 * declare class QueryPackageProfilesRsp
 * 
 */
public class QueryPackageProfilesRsp extends BaseResponse {
	/**
	 * The packageProfiles
	 */
	private Vector packageProfiles;
    /**
     * setPackageProfiles
     * @param packageProfiles
     */
    public void setPackageProfiles(Vector packageProfiles) {
        // Replaces the parsed list outright by plain assignment.
        this.packageProfiles = packageProfiles;
    }

    /**
     * getPackageProfiles
     * @return PackageProfiles
     */
    public Vector getPackageProfiles() {
        return packageProfiles;
    }

    /**
     * parseJson<br>
     * 
     * @param jsonObject
     *            params Object
     * @exception JSONException
     *                exception method occurs
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null != jsonObject) {
            if (jsonObject.has("packageProfiles")) {
                JSONArray packageProfilesArr = jsonObject.getJSONArray("packageProfiles");
                // A missing key or an empty array leaves the field untouched, so a fresh response
                // returns null from getPackageProfiles.
                if (packageProfilesArr != null && packageProfilesArr.length() > 0) {
                    // A new Vector each time, so a second parse that has items drops the earlier
                    // profiles.
                    this.packageProfiles = new Vector();
                    for (int i = 0; i < packageProfilesArr.length(); i++) {
                        PackageProfile packageProfile = new PackageProfile();
                        // A JSONException from any element stops the loop, and the profiles added
                        // before it remain.
                        packageProfile.parseJson(packageProfilesArr.getJSONObject(i));
                        this.packageProfiles.addElement(packageProfile);
                    }
                }
            }
        }
    }

    /**
     * toString method
     * 
     * @return String format returning data
     */
    @Override
    public String toString() {
        // Prints only the profile vector, with each element shown through its own toString.
        return "QuerySysConfigInfoRsp [packageProfiles=" + packageProfiles + "]";
    }
}

/*
 * Reads and writes a user's subscription record and a package's catalog entry in a named Firebase
 * Realtime Database app, and turns them into JSON strings for callers. Every public method first
 * validates its input, then starts a one-shot asynchronous read through the references of a lazily
 * built singleton. It reports through a SubscriptionCallback once the read (and, when posting, the
 * write) finishes. postSubscriptionList builds on fetchSubscriptionList: it archives a different
 * previous package before overwriting the record. Both subscription paths format the record with
 * convertSubsctionListToString, and every public method returns the caller's callback before any
 * result arrives.
 */
package com.huawei.musiclogic.trueutil;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.huawei.musiclogic.tools.util.FirebaseUtil;
import com.huawei.musicsdk.request.subscription.ContentCatalogInfo;
import com.huawei.musicsdk.request.subscription.SubscriptionInfo;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static; the instance exists only to hold the database and its two references,
 * which every call shares.
 */
public class SubscriptionUtil {
    /**
     * Pattern for both start and end dates in the converted record, formatted in the device's
     * default time zone.
     */
    private static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";
    /**
     * Reported through onFailure when required arguments are missing, before any database access
     * happens.
     */
    private static final int ERROR_VALIDATION = 123;
    /**
     * Used for database cancellations, write errors, a missing catalog entry, null data and JSON
     * conversion failures alike.
     */
    private static final int ERROR_FIREBASE = 345;

    private static final String STATUS_ACTIVE = "ACTIVE";
    private static final String STATUS_EXPIRE = "EXPIRE";

    private FirebaseDatabase firebaseDatabase;
    /**
     * Point at the check_package and package_list roots; getInstance rebuilds the singleton if
     * either of these or the database is null.
     */
    private DatabaseReference checkPackageReference;
    private DatabaseReference packageListReference;
    private static SubscriptionUtil mInstance;

    /**
     * Created on first use by ConvertToString and reused for every later conversion.
     */
    private static Gson gson;

    /**
     * Each request ends in exactly one of onResponse or onFailure; on the asynchronous paths the
     * call comes from the database listener or completion listener.
     */
    public interface SubscriptionCallback<T> {
        void onResponse(T response);
        void onFailure(int errorCode, String errorMessage);
    }

    /**
     * Get instance SubscriptionUtil
     * @return SubscriptionUtil
     */
    private static SubscriptionUtil getInstance() {
        // Rebuilds when there is no instance or any of its three fields is null, so a half-built
        // instance is replaced rather than used. FirebaseApp.getInstance throws if no app with
        // this name has been initialised, so that setup must happen before the first call.
        if(mInstance == null || (mInstance != null && (mInstance.firebaseDatabase == null ||
                mInstance.checkPackageReference == null || mInstance.packageListReference == null))) {
            mInstance = new SubscriptionUtil();
            mInstance.firebaseDatabase = FirebaseDatabase.getInstance(FirebaseApp.getInstance(FirebaseUtil.FIREBASE_SUB_SCRIPTION_NAME));
            mInstance.checkPackageReference = mInstance.firebaseDatabase.getReference().child("check_package").getRef();
            mInstance.packageListReference = mInstance.firebaseDatabase.getReference().child("package_list").getRef();
        }
        return mInstance;
    }

    /**
     * get current time
     */
    private static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * get subscription list
     */
    private static SubscriptionCallback<SubscriptionFirebaseEntity> fetchSubscriptionList(final String ssoid, final SubscriptionCallback<SubscriptionFirebaseEntity> callback) {
        // Single-value listener: reads check_package/<ssoid> once and then detaches, so later
        // changes never call back again.
        getInstance().checkPackageReference.child(ssoid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()) {
                    SubscriptionFirebaseEntity response = dataSnapshot.getValue(SubscriptionFirebaseEntity.class);
                    if(callback != null) callback.onResponse(response);
                }
                else {
                    // A missing node yields an empty entity whose packageCode is null, which
                    // convertSubsctionListToString turns into a code 404 result rather than a
                    // failure.
                    if(callback != null) callback.onResponse(new SubscriptionFirebaseEntity());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if(callback != null) callback.onFailure(ERROR_FIREBASE, databaseError.getMessage());
            }
        });
        // Returns at once with the caller's own callback; the result arrives later on the
        // listener.
        return callback;
    }

    /**
     * post new subscription
     */
    public static SubscriptionCallback<String> postSubscriptionList(
            final String ssoid, final String package_code,
            final String service_no, final String service_type,
            final long start_date, final long end_date,
            final SubscriptionCallback<String> callback) {

        // validate request
        if(TextUtils.isEmpty(ssoid) || TextUtils.isEmpty(package_code) || (start_date <= 0) || (end_date <= 0)) {
            // Empty service number or type is allowed, but ssoid, package code and both dates must
            // be set, and dates of zero or below are rejected.
            if(callback != null) callback.onFailure(ERROR_VALIDATION, "Require SSOID, PackageCode, Start Date, End Date");
            return callback;
        }

        // Blank optional fields are stored as the literal text "null", not as absent keys.
        final String finalService_no = TextUtils.isEmpty(service_no) ? "null" : service_no;
        final String finalService_type = TextUtils.isEmpty(service_type) ? "null" : service_type;

        fetchSubscriptionList(ssoid, new SubscriptionCallback<SubscriptionFirebaseEntity>() {
            @Override
            public void onResponse(SubscriptionFirebaseEntity response) {
                if(response == null) {
                    if(callback != null) callback.onFailure(ERROR_FIREBASE, "NullPointerException: SubscriptionFirebaseEntity Firebase data");
                    return;
                }

                // An empty stored packageCode means there is no current package, so the record is
                // written straight away without archiving.
                if(!TextUtils.isEmpty(response.packageCode)) {

                    // check same package
                    if(response.packageCode.equalsIgnoreCase(package_code)) {
                        // Same package code, ignoring case: nothing is written and the stored
                        // record comes back with its old dates. For example, stored "abc" and
                        // requested "ABC" keep the existing start and end.
                        String json = convertSubsctionListToString(response);
                        if(TextUtils.isEmpty(json)) callback.onFailure(ERROR_FIREBASE, "Can't convert model SubscriptionFirebaseEntity");
                        else callback.onResponse(json);
                        return;
                    }
                    else {
                        // backup current package
                        getInstance().checkPackageReference.child(ssoid).child("package_expires").push().setValue(response);
                    }

                }

                // assign data
                response.packageCode = package_code;
                response.serviceNo = finalService_no;
                response.serviceType = finalService_type;
                response.startDate = start_date;
                response.endDate = end_date;

                // updateChildren touches only the five keys from toMap, so the package_expires
                // child written above survives. The listener fires after the server write succeeds
                // or fails.
                getInstance().checkPackageReference.child(ssoid).updateChildren(response.toMap(), new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        if(callback != null) {
                            if(databaseError != null) callback.onFailure(ERROR_FIREBASE, databaseError.getMessage());
                            else {
                                // The JSON is built from the local entity, so its status is judged
                                // against the device clock at completion time.
                                String json = convertSubsctionListToString(response);
                                if(TextUtils.isEmpty(json)) callback.onFailure(ERROR_FIREBASE, "Can't convert model SubscriptionFirebaseEntity");
                                else callback.onResponse(json);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if(callback != null) callback.onFailure(errorCode, errorMessage);
            }
        });
        return callback;
    }

    /**
     * get subscription list for response
     */
    public static SubscriptionCallback<String> getSubscriptionList(
            final String ssoid,
            final SubscriptionCallback<String> callback) {
        if(TextUtils.isEmpty(ssoid)) {
            if(callback != null) callback.onFailure(ERROR_VALIDATION, "Require SSOID");
            return callback;
        }
        // Shares the same read as posting; a missing record becomes a 404 result rather than a
        // failure.
        fetchSubscriptionList(ssoid, new SubscriptionCallback<SubscriptionFirebaseEntity>() {
            @Override
            public void onResponse(SubscriptionFirebaseEntity subscriptionFirebaseEntity) {
                if(subscriptionFirebaseEntity == null) {
                    if(callback != null) callback.onFailure(ERROR_FIREBASE, "NullPointerException: SubscriptionFirebaseEntity Firebase data");
                    return;
                }
                String json = convertSubsctionListToString(subscriptionFirebaseEntity);
                if(TextUtils.isEmpty(json)) {
                    callback.onFailure(ERROR_FIREBASE, "Can't convert model SubscriptionFirebaseEntity");
                }
                else {
                    callback.onResponse(json);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Always reports ERROR_FIREBASE; fetchSubscriptionList only fails with that code,
                // so the value passed on is the same.
                if(callback != null) callback.onFailure(ERROR_FIREBASE, errorMessage);
            }
        });
        return callback;
    }

    /**
     * get content catalog
     */
    public static SubscriptionCallback<String> getContentCatalog(
            final String packageCode,
            final SubscriptionCallback<String> callback) {
        if(TextUtils.isEmpty(packageCode)) {
            callback.onFailure(ERROR_VALIDATION, "Require Package Code");
        } else {
            // Reads package_list/<packageCode> once. Only the tvod field of the stored entry
            // reaches the result, wrapped with code 200 and the requested package code.
            getInstance().packageListReference.child(packageCode).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()) {
                        ContentCatalogFirebaseEntity response = dataSnapshot.getValue(ContentCatalogFirebaseEntity.class);
                        if(response != null) {
                            // tvod is a primitive, so an entry without that key gives 0.
                            int tvod = response.tvod;
                            ContentCatalogInfo contentCatalogInfo = new ContentCatalogInfo();
                            contentCatalogInfo.setCode(200);
                            ContentCatalogInfo.DataBean data = new ContentCatalogInfo.DataBean();
                            data.setPackageCode(packageCode);
                            ContentCatalogInfo.DataBean.UsageMeterBean usageMeter = new ContentCatalogInfo.DataBean.UsageMeterBean();
                            usageMeter.setTvod(tvod);
                            data.setUsageMeter(usageMeter);
                            contentCatalogInfo.setData(data);
                            if(callback != null) callback.onResponse(contentCatalogInfo.toString());// get response from firebase
                        }
                        else {
                            if(callback != null) callback.onFailure(ERROR_FIREBASE, "NullPointerException: ContentCatalogFirebaseEntity Firebase data");
                        }
                    }
                    else {
                        // A missing package entry is a failure here, unlike a missing subscription
                        // record, which yields a 404 result.
                        if(callback != null) callback.onFailure(ERROR_FIREBASE, "Not exist data");
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if(callback != null) callback.onFailure(ERROR_FIREBASE, "NullPointerException: ContentCatalogFirebaseEntity Firebase data");
                }
            });
        }
        return callback;
    }

    /**
     * convert data for subscription list to string
     */
    private static String convertSubsctionListToString(SubscriptionFirebaseEntity subscriptionFirebaseEntity) {
        // Wraps the record in a SubscriptionInfo holding one PackageBean, or sets only code 404
        // when no package is stored, and returns its string form.
        SubscriptionInfo subscriptionInfo = new SubscriptionInfo();

        // no package make SubscriptionInfo code = 404
        if(TextUtils.isEmpty(subscriptionFirebaseEntity.packageCode)) {
            subscriptionInfo.setCode(404);
        }
        else {
            // check package status
            long currentTimeStamp = getCurrentTime();
            // Stored dates are in seconds and are scaled to milliseconds. For example, an endDate
            // of 100 becomes 100000 ms, which is long past, so the status is EXPIRE.
            long startDate = subscriptionFirebaseEntity.startDate*1000;
            long endDate = subscriptionFirebaseEntity.endDate*1000;
            // Expired when now is at or past the end. The start date plays no part, so a start
            // still in the future reads ACTIVE.
            String status = currentTimeStamp >= endDate ? STATUS_EXPIRE : STATUS_ACTIVE;

            String start_date = millisToDateString(startDate, FORMAT_DATE);
            String end_date = millisToDateString(endDate, FORMAT_DATE);

            // build model
            subscriptionInfo.setCode(200);
            subscriptionInfo.setDescriptionTh("สำเร็จ");
            subscriptionInfo.setDescriptionTh("Success");

            // An empty pagination object is attached even though the list always holds a single
            // item.
            subscriptionInfo.setPagination(new SubscriptionInfo.PaginationBean());

            ArrayList<SubscriptionInfo.PackageBean> data = new ArrayList<>();
            SubscriptionInfo.PackageBean dataEntity = new SubscriptionInfo.PackageBean();
            dataEntity.setPackageCode(subscriptionFirebaseEntity.packageCode);
            dataEntity.setStatus(status);
            dataEntity.setStartDate(start_date);
            dataEntity.setEndDate(end_date);
            data.add(dataEntity);

            subscriptionInfo.setData(data);
        }
        return subscriptionInfo.toString();
    }

    /**
     * convert long to date string
     */
    private static String millisToDateString(long dateMillis, String formatString){
        // A new formatter per call, using the default locale and time zone; DateFormat.format
        // accepts the Long as epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(dateMillis);
    }

    /**
     * convert date string to long
     */
    public static long dateStringToMillis(String dateString, String formatString) {
        // Stays 0 when parsing throws, including for a null string or a bad pattern. The result is
        // in milliseconds, while the stored start and end dates are read back as seconds.
        long milliseconds = 0;
        try {
            SimpleDateFormat f = new SimpleDateFormat(formatString);
            Date d = f.parse(dateString);
            milliseconds = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    /**
     * FirebaseDB entity
     */
    @Keep
    @IgnoreExtraProperties
    public static class SubscriptionFirebaseEntity {
        /**
         * Maps check_package/<ssoid>. IgnoreExtraProperties lets the package_expires child share
         * that node without breaking deserialisation, and each PropertyName must match its key in
         * toMap.
         */
        @PropertyName("end_date")
        public long endDate;
        @PropertyName("package_code")
        public String packageCode;
        @PropertyName("service_no")
        public String serviceNo;
        @PropertyName("service_type")
        public String serviceType;
        @PropertyName("start_date")
        public long startDate;

        /**
         * Excluded from database mapping; serialises the entity as JSON through the shared Gson.
         */
        @Exclude
        @Override
        public String toString() {
            return ConvertToString(this);
        }

        /**
         * The key strings repeat the PropertyName values, so updateChildren writes the same keys
         * the reader maps.
         */
        public Map<String, Object> toMap() {
            HashMap<String, Object> result = new HashMap<>();
            result.put("end_date", endDate);
            result.put("package_code", packageCode);
            result.put("service_no", serviceNo);
            result.put("service_type", serviceType);
            result.put("start_date", startDate);
            return result;
        }
    }

    /**
     * Maps package_list/<packageCode>, of which only tvod is read. Keep preserves the class and
     * fields from shrinking, so reflection-based mapping still finds them.
     */
    @Keep
    @IgnoreExtraProperties
    public static class ContentCatalogFirebaseEntity {
        @PropertyName("detail_en")
        public String detailEn;
        @PropertyName("detail_th")
        public String detailTh;
        @PropertyName("duration")
        public String duration;
        @PropertyName("name_en")
        public String nameEn;
        @PropertyName("name_th")
        public String nameTh;
        @PropertyName("tvod")
        public int tvod;

        /**
         * Firebase deserialisation needs this no-argument constructor.
         */
        public ContentCatalogFirebaseEntity(){

        }

        @Exclude
        @Override
        public String toString() {
            return ConvertToString(this);
        }
    }

    /**
     * convert object to string
     */
    private static String ConvertToString(Object object) {
        if(gson == null) {
            gson = new Gson();
        }
        // gson is non-null at this point, so the instrumented toJson path is always taken.
        return gson instanceof Gson ? GsonInstrumentation.toJson(gson, object) : gson.toJson(object);
    }
}

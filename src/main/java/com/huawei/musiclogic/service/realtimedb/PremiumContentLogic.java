/*
 * Keeps one shared instance that listens to PREMIUM_CONTENT under the TM_REMOTE_CONFIG node of
 * Firebase Realtime Database and collects the labels of entries marked lock. When AccountLogic
 * reports no user package, those labels are saved through AccountLogic. The isLocked checks later
 * read the saved list back from AccountLogic rather than this object's own list. getInstance must
 * run before fectData because it sets the static database reference. Locking only applies while
 * the realtime config flag equals 1.
 */
package com.huawei.musiclogic.service.realtimedb;

import android.support.annotation.Keep;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.ValueEventListener;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.tools.config.ApplicationRealtimeConfig;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;

public class PremiumContentLogic {
    private static PremiumContentLogic instanse;
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private static DatabaseReference mDatabase;
    /**
     * Filled by the listener and never cleared, so each data change appends its locked labels
     * again; a label delivered twice appears twice.
     */
    ArrayList<String> mPremiumContents = new ArrayList<>();


    String TAG = "PremiumContentLogic";

    public static PremiumContentLogic getInstance() {
        if (instanse == null) {
            instanse = new PremiumContentLogic();
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            mDatabase = database.getReference("TM_REMOTE_CONFIG");
        }
        return instanse;
    }

    public void fectData() {
        mDatabase.child("PREMIUM_CONTENT").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    PremiumContent pc = postSnapshot.getValue(PremiumContent.class);
                    if (pc.lock) {
                        mPremiumContents.add(pc.lock_cplabels);
                    }
                    Logger.d(TAG, "Default lock " + pc.lock_cplabels);

                }
                // Saves only when the user package list is null or empty; users with packages keep
                // their stored locked content.
                if (mAccountLogic.getUserPackage() == null || mAccountLogic.getUserPackage().size() == 0)
                    mAccountLogic.saveLockedContent(mPremiumContents);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Matching ignores case, so stored label "abc" locks cpName "ABC"; with the flag off the
     * method returns false even when a label matches.
     */
    public boolean isLocked(String cpName) {
        ArrayList<String> premiumContents = mAccountLogic.getLockedContent();
        Logger.d(TAG, "cpName : " + cpName);
        if (premiumIsOn()) {
            for (String label : premiumContents) {
                if (label.equalsIgnoreCase(cpName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Locked if any stored label equals either the content's SP account name or its music label,
     * ignoring case.
     */
    public boolean isLocked(MusicContent musicContent) {
        ArrayList<String> premiumContents = mAccountLogic.getLockedContent();
        if (premiumIsOn()) {
            for (String label : premiumContents) {
                if (label.equalsIgnoreCase(musicContent.getSpAcountNamePair().getName()) || label.equalsIgnoreCase(musicContent.getMusicLabel())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean premiumIsOn() {
        return ApplicationRealtimeConfig.TMLockContentEnable == 1;
    }

    public ArrayList<String> getmPremiumContents() {
        return mPremiumContents;
    }

    /**
     * Saves the collected labels whatever the user's package state, unlike the listener.
     */
    public void savePremiumContent() {
        mAccountLogic.saveLockedContent(mPremiumContents);
    }

    @Keep
    @IgnoreExtraProperties
    public static class PremiumContent {

        public boolean lock;
        public String lock_cplabels;

        public PremiumContent() {

        }

        public PremiumContent(boolean lock, String lock_cplabels) {
            this.lock = lock;
            this.lock_cplabels = lock_cplabels;
        }

        public boolean isLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public String getLock_cplabels() {
            return lock_cplabels;
        }

        public void setLock_cplabels(String lock_cplabels) {
            this.lock_cplabels = lock_cplabels;
        }
    }
}

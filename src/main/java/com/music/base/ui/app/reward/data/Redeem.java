/*
 * Holds the reply to a gift redemption as Gson fills it from the JSON names in @SerializedName.
 * The accessors only read and write those fields. The ids are boxed Integers, so a key missing
 * from the reply leaves null rather than 0. The flag reuses Reward's nested FlagRedeem type.
 */
package com.music.base.ui.app.reward.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Redeem {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("truemusic_sid")
    @Expose
    private String truemusicSid;
    @SerializedName("true_uid")
    @Expose
    private Integer trueUid;
    @SerializedName("gift_id")
    @Expose
    private Integer giftId;
    @SerializedName("flag_redeem")
    @Expose
    private Reward.FlagRedeem flagRedeem;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTruemusicSid() {
        return truemusicSid;
    }

    public void setTruemusicSid(String truemusicSid) {
        this.truemusicSid = truemusicSid;
    }

    public Integer getTrueUid() {
        return trueUid;
    }

    public void setTrueUid(Integer trueUid) {
        this.trueUid = trueUid;
    }

    public Integer getGiftId() {
        return giftId;
    }

    public void setGiftId(Integer giftId) {
        this.giftId = giftId;
    }

    public Reward.FlagRedeem getFlagRedeem() {
        return flagRedeem;
    }

    public void setFlagRedeem(Reward.FlagRedeem flagRedeem) {
        this.flagRedeem = flagRedeem;
    }
}

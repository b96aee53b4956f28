package com.huawei.musiclogic.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds questionnaire counters and timestamps for Gson mapping. Timestamps are kept as strings,
 * with no parsing in this class.
 */
public class QuestionnaireModel
{
    /**
     * The serialized names fix the JSON keys, so renaming a Java field leaves the stored or sent
     * format unchanged. Changing a name string does change the format.
     */
    @SerializedName("createTime")
    private String createTime;

    @SerializedName("updateTime")
    private String updateTime;

    /**
     * When the key is missing from the JSON, the counter stays at its int default of 0.
     */
    @SerializedName("skipCount")
    private int skipCount;

    @SerializedName("submitCount")
    private int submitCount;

    @SerializedName("dontAskCount")
    private int dontAskCount;

    @SerializedName("reaskCountActivate")
    private int reaskCountActivate;

    public QuestionnaireModel(String createTime, String updateTime, int skipCount, int submitCount,
            int dontAskCount, int reaskCountActivate)
    {
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.skipCount = skipCount;
        this.submitCount = submitCount;
        this.dontAskCount = dontAskCount;
        this.reaskCountActivate = reaskCountActivate;
    }

    /**
     * An empty constructor for deserialization. Every field starts at null or 0 until it is set.
     */
    public QuestionnaireModel()
    {
    }

    /**
     * @return the createTime
     */
    public String getCreateTime()
    {
        return createTime;
    }

    /**
     * @param createTime
     *            the createTime to set
     */
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    /**
     * @return the updateTime
     */
    public String getUpdateTime()
    {
        return updateTime;
    }

    /**
     * @param updateTime
     *            the updateTime to set
     */
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    /**
     * @return the skipCount
     */
    public int getSkipCount()
    {
        return skipCount;
    }

    /**
     * @param skipCount
     *            the skipCount to set
     */
    public void setSkipCount(int skipCount)
    {
        this.skipCount = skipCount;
    }

    /**
     * @return the submitCount
     */
    public int getSubmitCount()
    {
        return submitCount;
    }

    /**
     * @param submitCount
     *            the submitCount to set
     */
    public void setSubmitCount(int submitCount)
    {
        this.submitCount = submitCount;
    }

    /**
     * @return the dontAskCount
     */
    public int getDontAskCount()
    {
        return dontAskCount;
    }

    /**
     * @param dontAskCount
     *            the dontAskCount to set
     */
    public void setDontAskCount(int dontAskCount)
    {
        this.dontAskCount = dontAskCount;
    }

    /**
     * @return the reaskCountActivate
     */
    public int getReaskCountActivate()
    {
        return reaskCountActivate;
    }

    /**
     * @param reaskCountActivate
     *            the reaskCountActivate to set
     */
    public void setReaskCountActivate(int reaskCountActivate)
    {
        this.reaskCountActivate = reaskCountActivate;
    }
}

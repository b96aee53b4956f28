package com.huawei.musicsdk.request.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Holds two image strings that Gson maps from the JSON keys image_coupon and image_thumnail.
 * Unlike the BaseBean classes it has no parseJson, so only the annotations tie these field names
 * to the JSON keys.
 */
public class ThumbList
{
  @SerializedName("image_coupon")
  private String imageCoupon;
  
  @SerializedName("image_thumnail")
  private String imageThumnail;
  
  public void setImageCoupon(String imageCoupon)
  {
    this.imageCoupon = imageCoupon;
  }
  
  public String getImageCoupon()
  {
    return this.imageCoupon;
  }
  
  public void setImageThumnail(String imageThumnail)
  {
    this.imageThumnail = imageThumnail;
  }
  
  public String getImageThumnail()
  {
    return this.imageThumnail;
  }
  
  @Override
  public String toString()
  {
    return 
    
      "ThumbList{image_coupon = '" + this.imageCoupon + '\'' + 
      ",image_thumnail = '" + this.imageThumnail + '\'' + 
      "}";
  }
}

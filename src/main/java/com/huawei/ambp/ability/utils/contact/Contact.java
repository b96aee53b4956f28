/*
 * Plain holder pairing a contact's name with a phone number; both fields start null and change
 * only through the setters.
 */
package com.huawei.ambp.ability.utils.contact;

/**
 * 联系人: 名称和电话号码
 */
public class Contact
{
    private String name;

    private String phoneNumber;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }
}

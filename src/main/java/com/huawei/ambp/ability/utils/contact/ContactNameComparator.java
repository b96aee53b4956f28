/*
 * Orders Contact objects by name with a java.text.Collator, so the order follows the rules of the
 * locale's language instead of raw character codes; the no-argument constructor uses English.
 */
package com.huawei.ambp.ability.utils.contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 对联系人列表进行排序的comparator, 支持多语言
 */
public class ContactNameComparator implements Comparator<Contact>
{
    private Locale locale = Locale.ENGLISH;
    
    private Collator comparator;
    
    public ContactNameComparator()
    {
        comparator = Collator.getInstance(locale);
    }
    
    
    /**
     * 带参构造器,国际化
     * @param locale 传入国际化标识locale
     */
    public ContactNameComparator(Locale locale)
    {
        this.locale = locale;
        // The Collator is fixed when the comparator is built, so sorting under another locale
        // needs a new comparator.
        comparator = Collator.getInstance(locale);
    }
    
    /**
     * 联系人排序,国际化排序方式
     * @param object1 
     * @param object2 
     * @return 排序比较结果
     */  
    @Override
    public int compare(Contact object1, Contact object2)
    {
        return comparator.compare(object1.getName(), object2.getName());
    }
    
}

/*
 * A POST request whose body is an ordered list of form fields, plain values or files. Fields are
 * appended in call order with no duplicate check, and HttpClient runs the request as an
 * HttpFormTask with request type UPLOAD.
 */
package com.huawei.tep.component.net.http;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单消息体
 */
public class FormRequest extends Request
{
    private List<FormPart> mParts = new ArrayList<FormPart>();
    
    
    public FormRequest()
    {
        setRequestMethod("POST");
    }
    
    
    List<FormPart> getParts()
    {
        return mParts;
    }
    
    
    /**
     * 添加字符串内容
     */
    public void addValue(String name, String value)
    {
        mParts.add(new NormalFormPart(name, value));
    }
    
    
    /**
     * 添加文件
     */
    public void addFile(String name, String fileName, String contentType)
    {
        mParts.add(new FileFormPart(name, fileName, contentType));
    }
}

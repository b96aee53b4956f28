/*
 * Base of one multipart form field. write emits the subclass header, a CRLF, then the subclass
 * body, and each subclass's getLength has to count that whole output, including this CRLF.
 */
package com.huawei.tep.component.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 表单项
 */
abstract class FormPart
{
    protected static final String CRLF = "\r\n";
    
    protected static final byte[] CRLF_BYTES = CRLF.getBytes();
    
    private String mName;
    
    
    public FormPart(String name)
    {
        mName = name;
    }
    
    
    public String getName()
    {
        return mName;
    }
    
    
    // The event of writing Header part
    protected abstract void writeHeader(OutputStream os) throws IOException;
    
    
    // The event of writing body part
    protected abstract void writeBody(OutputStream os) throws IOException;
    
    
    public void write(OutputStream os) throws IOException
    {
        writeHeader(os);
        os.write(CRLF_BYTES);
        writeBody(os);
    }
    
    
    /**
     * 表单项的总字节数
     * 
     */
    public abstract long getLength();
}

/*
 * A plain text field of a multipart form body: writeHeader sends its Content-Disposition line and
 * writeBody sends its value and a line break, while getLength gives the byte count used for the
 * body length.
 */
package com.huawei.tep.component.net.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>Description: form part item. </p>
 */
class NormalFormPart extends FormPart {
    
    private String mValue;
    
    public NormalFormPart(String name, String value) {
        super(name);
        
        this.mValue = value;
    }
    
    public String getValue() {
        return mValue;
    }
    
    @Override
    public long getLength() {
        long length = 0;
        
        // length of the Content-Disposition prefix plus the closing quote
        length += 39;
        // getLength and both writers all use getBytes with the platform charset, so counted and
        // written byte lengths match even for non-ASCII names and values.
        length += getName().getBytes().length;
        length += 2;
        length += 2;
        length += mValue.getBytes().length;
        length += 2;
        
        // With name id and value 42, the total is 39 + 2 + 2 + 2 + 2 + 2 = 49 bytes.
        return length;
    }
    
    @Override
    protected void writeHeader(OutputStream os) throws IOException {
        StringBuilder sb = new StringBuilder(128);
        
        // Content-Disposition
        sb.append("Content-Disposition: form-data; name=\"");
        sb.append(getName());
        sb.append('"').append("\r\n");
        
        os.write(sb.toString().getBytes());
    }
    
    @Override
    protected void writeBody(OutputStream os) throws IOException {
        os.write(mValue.getBytes());
        os.write(CRLF_BYTES);
    }
}

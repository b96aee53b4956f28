/*
 * Writes one file field of a multipart form: a Content-Disposition line with the field name and
 * the file's base name, a Content-Type line, then the raw file bytes. getLength adds up the bytes
 * of that same output without reading the file.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.utils.file.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 表单的包体部分，文件项
 */
class FileFormPart extends FormPart
{
    private String mFileName;
    
    private String mContentType;
    
    
    public FileFormPart(String name, String fileName)
    {
        this(name, fileName, "*/*");
    }
    
    
    public FileFormPart(String name, String fileName, String contentType)
    {
        super(name);
        mFileName = fileName;
        mContentType = contentType;
    }
    
    
    public String getFileName()
    {
        return mFileName;
    }
    
    
    @Override
    public long getLength()
    {
        // The 52 covers the fixed characters of the Content-Disposition line:
        // "Content-Disposition:" (20), " form-data;" (11), the name opening (7), its closing quote
        // and semicolon (2), the filename opening (11) and the final quote (1). The next +2 is
        // that line's CRLF.
        long length = 52;// Constant value
        length += getName().getBytes().length;
        length += new File(mFileName).getName().getBytes().length;
        length += 2;
        
        length += "Content-Type: ".length();
        length += mContentType.getBytes().length;
        length += 2;
        // This +2 is the CRLF that FormPart.write puts between header and body.
        length += 2;
        
        length += new File(mFileName).length();
        // This +2 is the CRLF that writeBody appends after the file content.
        length += 2;
        return length;
    }
    
    
    @Override
    protected void writeHeader(OutputStream os) throws IOException
    {
        StringBuilder sb = new StringBuilder(128);
        sb.append("Content-Disposition:");
        sb.append(" form-data;");
        sb.append(" name=\"").append(getName()).append("\";");
        sb.append(" filename=\"").append(new File(mFileName).getName()).append('\"').append(CRLF);
        sb.append("Content-Type: ").append(mContentType).append(CRLF);
        // getBytes() uses the platform default charset, the same one getLength counts bytes with.
        os.write(sb.toString().getBytes());
    }
    
    
    @Override
    protected void writeBody(OutputStream os) throws IOException
    {
        InputStream is = null;
        try
        {
            is = new BufferedInputStream(new FileInputStream(mFileName), 4096);
            int len;
            byte[] buffer = new byte[10240];
            while ((len = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, len);
            }
        }
        finally
        {
            FileUtil.closeStream(is);
        }
        os.write(CRLF_BYTES);
    }
}

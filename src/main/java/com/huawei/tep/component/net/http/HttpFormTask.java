/*
 * Sends a multipart/form-data body built from the parts of a FormRequest, separated by a fixed
 * boundary. createRuntimeRequestHeaders works out Content-Length from the same layout that
 * writeBody emits, so the two must change together.
 */
package com.huawei.tep.component.net.http;

import java.io.OutputStream;
import java.util.List;

/**
 * 
 * HttpPostForm传输任务
 * 
 */
public class HttpFormTask extends HttpRequestTask
{
    /**
     * Multipart分界字符串
     */
    private static final String BOUNDARY = "---------------------------7d33a816d302b6";

    public HttpFormTask(IHttpRequest request, IHttpCallback callback)
    {
        super(request, callback);
    }

    /**
     * 参数检查
     */
    @Override
    protected void checkParameters() throws TepParamErrorException
    {
        super.checkParameters();
        // Every cast to FormRequest below relies on this check.
        if (!(mRequest instanceof FormRequest))
        {
            throw new RuntimeException("Unsupported request: " + mRequest.getClass().toString());
        }
    }

    /**
     * 生成运行时头域
     */
    @Override
    protected List<NameValuePair> createRuntimeRequestHeaders()
    {
        final List<NameValuePair> headers = super.createRuntimeRequestHeaders();

        // 表单的Content-Type需要增加边界字符串
        String contentType = "multipart/form-data; boundary=" + BOUNDARY;
        final NameValuePair nvp1 = new NameValuePair("Content-Type", contentType);
        headers.add(nvp1);

        /**
         * 计算出请求体长度
         */
        FormRequest request = (FormRequest)mRequest;
        List<FormPart> parts = request.getParts();

        // cr lf
        long bodyLength = 2;
        // boundaryLength counts the leading "--" plus the boundary; each part adds it plus 2 for
        // CRLF, and the closing line adds "--" and CRLF, so for boundary length B and one part of
        // L bytes the total is 2 + (B + 4) + L + (B + 6).
        int boundaryLength = BOUNDARY.length() + 2;// 带'--'
        for (FormPart part : parts)
        {
            bodyLength += boundaryLength + 2;
            // Each part's getLength must equal the bytes its write method emits, or the declared
            // Content-Length will not match the body.
            bodyLength += part.getLength();
        }
        bodyLength += boundaryLength + 2 + 2;// Boundary-- cr lf

        // content-length
        String contentLength = String.valueOf(bodyLength);
        final NameValuePair nvp2 = new NameValuePair("Content-Length", contentLength);
        headers.add(nvp2);

        return headers;
    }

    /**
     * 写请求正文
     */
    @Override
    protected void writeBody(OutputStream os) throws Exception
    {
        FormRequest request = (FormRequest)mRequest;
        List<FormPart> parts = request.getParts();

        byte[] hyphen = "--".getBytes();
        
        // 先写一个crlf
        os.write(FormPart.CRLF_BYTES);
        
        // 每个分段都有一个boundary
        for (FormPart part : parts)
        {
            // Each part opens with "--", the boundary and CRLF, then writes its own headers and
            // data.
            os.write(hyphen);
            os.write(BOUNDARY.getBytes());
            os.write(FormPart.CRLF_BYTES);
            part.write(os);
        }
        
        // boundary
        os.write(hyphen);
        os.write(BOUNDARY.getBytes());
        // The trailing "--" after the boundary marks the end of the multipart body.
        os.write(hyphen);
        os.write(FormPart.CRLF_BYTES);
        os.flush();
    }
}

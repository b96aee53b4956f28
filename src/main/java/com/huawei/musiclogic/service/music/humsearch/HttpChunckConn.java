/*
 * Speaks HTTP/1.1 over a raw socket so that a request body can be streamed in chunked encoding
 * while it is still being produced. The constructor connects and writes the request line and
 * headers. writesOutPutStream then sends each array as one chunk, and a null array or
 * getInputStream writes the closing zero-length chunk. getInputStream reads the whole reply until
 * the server closes the connection, and getResponse cuts the JSON object out of it. close releases
 * the socket and streams. If the constructor fails, out and in can stay null, and the later
 * methods then do nothing.
 */
package com.huawei.musiclogic.service.music.humsearch;

import com.huawei.ambp.ability.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;

public class HttpChunckConn {
    private static final String TAG = "HttpChunckConn";

    /**
     * CR LF ends every header line and every chunk line.
     */
    private static final int CR = 0x0D;
    private static final int LF = 0x0A;

    private Socket socket;
    private OutputStream out;
    private InputStream in;
    private boolean isWriteStop;
    /**
     * One 1 KB buffer is reused for every read of the reply.
     */
    private byte[] readBytes = new byte[1024];
    /**
     * Raw reply text, status line and headers included, filled by getInputStream and parsed by
     * getResponse.
     */
    private String response = null;

    /**
     * Opens the socket and sends the chunked POST request header
     * 
     * @param: String addr
     * @param: int port
     * @param: String url
     * @param: Map urlHeadMap
     */
    public HttpChunckConn(String addr, int port, String url, Map urlHeadMap) {
        // Failures here are only logged; a socket that connected before a header write failed
        // stays open with a partial request.
        try {
            socket = new Socket(addr, port);
            out = socket.getOutputStream();
            in = socket.getInputStream();
            isWriteStop = false;

            out.write(("POST " + url + " HTTP/1.1").getBytes());
            out.write(CR);
            out.write(LF);
            
            out.write(("Host:" + addr + ":" + port).getBytes());
            out.write(CR);
            out.write(LF);

            // Chunked framing lets the body be sent without knowing its total length up front.
            out.write(("Transfer-Encoding:chunked").getBytes());
            out.write(CR);
            out.write(LF);

            // Asking the server to close after replying is what lets getInputStream treat end of
            // stream as the end of the reply.
            out.write(("Connection:close").getBytes());
            out.write(CR);
            out.write(LF);

            // urlHeadMap must be non-null; each entry is written as key:value using toString() on
            // both.
            if (urlHeadMap.size() > 0) {
                Iterator iter = urlHeadMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    out.write((entry.getKey().toString() + ":" + entry.getValue().toString()).getBytes());
                    out.write(CR);
                    out.write(LF);
                }
            }

            // The blank line ends the headers; everything written afterwards is body chunks.
            out.write(CR);
            out.write(LF);
        } catch (UnknownHostException e) {
            Logger.e(TAG, "HttpChunckConn Create error e = ", e);
        } catch (IOException e) {
            Logger.e(TAG, "HttpChunckConn Create error e = ", e);
        }
    }

    /**
     * writes msg to the OutPut stream as one chunk, a null msg ends the body
     * 
     * @param: byte[] msg
     * @return: boolean, true if the chunk was not written
     */
    public boolean writesOutPutStream(byte[] msg) {
        // Starts true, so a missing stream, a failed write and the terminator path all return
        // true.
        boolean isError = true;
        if (null != out) {
            if (msg != null) {
                try {
                	Logger.i(TAG, "writesOutPutStream");
                    // The chunk size is written in hex without leading zeros, so 1024 bytes gives
                    // "400" and 26 bytes gives "1a".
                    out.write(Integer.toHexString(msg.length).getBytes());
                    out.write(CR);
                    out.write(LF);
                    
                    out.write(msg);
                    out.write(CR);
                    out.write(LF);
                    // Flushing each chunk sends the data as soon as it is produced instead of
                    // holding it in the stream.
                    out.flush();

                    isError = false;
                } catch (IOException e) {
                    Logger.e(TAG, "writesOutPutStream error e = ", e);
                }
            } else {
                // A null msg writes the final "0" chunk and the closing blank line, and marks the
                // body finished so that getInputStream does not send the terminator again.
                try {
                    isWriteStop = true;
                    out.write("0".getBytes());
                    out.write(CR);
                    out.write(LF);
                    out.write(CR);
                    out.write(LF);
                    out.flush();
                } catch (Exception e) {
                    Logger.e(TAG, "writesOutPutStream error e = ", e);
                }
            }
        }

        return isError;
    }

    /**
     * readInPutStream
     * 
     * @return: boolean, true if a response was read
     */
    public boolean getInputStream() {
		boolean isInputStreamOk = false;
        if (null != in) {
            try {
            	// If the body was never terminated, the terminator is sent here. out is then
            	// dropped, so any later writesOutPutStream call does nothing.
            	if (!isWriteStop) {
                    out.write("0".getBytes());
                    out.write(CR);
                    out.write(LF);
                    out.write(CR);
                    out.write(LF);
                    out.flush();
                    out = null;
                    isWriteStop = true;
            	}
                // Blocks until the reply starts; -1 means the server closed without sending
                // anything, and the method returns false.
                int len = in.read(readBytes);

            	if (len != -1) {
            	    ByteArrayOutputStream bufferStream = new ByteArrayOutputStream();                    
                    bufferStream.write(readBytes, 0, len);
                    // Reads until end of stream, which relies on the Connection:close header sent
                    // by the constructor.
                    while ((len = in.read(readBytes)) != -1) {
                        bufferStream.write(readBytes, 0, len);
                    }
                    // Decodes with the platform default charset.
                    response = new String(bufferStream.toByteArray());
                    Logger.i(TAG, "response = " + response);

                    return true;
            	}
            } catch (IOException e) {
                Logger.e(TAG, "readInPutStream error e = ", e);
            }
		}
		return isInputStreamOk;	
    }

    public byte[] getResponse() {
        byte[] rspBytes = null;
        String tmpRsp = "";
        
        if (response != null) {
            // Keeps everything from the first "{" to the last "}" inclusive, so "HTTP/1.1 200 OK
            // ... {"a":1}" yields {"a":1}. With no reply, or no brace pair, the method returns
            // null.
            int headEndIndex = response.indexOf("{");
            int tailEndIndex = response.lastIndexOf("}");
            if ((headEndIndex >= 0) && (tailEndIndex >= 0)) {
                tmpRsp = response.substring(headEndIndex, tailEndIndex+1);
                Logger.d(TAG, "getResponse: " + tmpRsp);
                rspBytes = tmpRsp.getBytes();
            } else {
                Logger.w(TAG, "getResponse, invalid response msg");
            }
        }
        
        return rspBytes;
    }
    
	/**
	 * closes the Socket
	 */
	public void close() {
		// Each reference is cleared only when its close throws; otherwise the closed objects stay
		// referenced.
		if (null != socket) {
			try {
				socket.close();
			} catch (Exception e) {
				Logger.e(TAG, "socket.close() e = ", e);
				socket = null;
			}
		}
		if (null != out) {
			try {
				out.close();
			} catch (Exception e) {
				Logger.e(TAG, "out.close() e = ", e);
				out = null;
			}
		}
		if (null != in) {
			try {
				in.close();
			} catch (Exception e) {
				Logger.e(TAG, "int.close() e = ", e);
				in = null;
			}
		}
	}
}

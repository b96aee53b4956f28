/*
 * Builds one JSON text into an in-memory StringWriter through the JSONWriter calls it inherits;
 * toString yields the text only after writing is finished.
 */
package com.huawei.tools.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter {
	/**
    * Make a fresh JSONStringer. It can be used to build one JSON text.
    */
    public JSONStringer() {
        super(new StringWriter());
    }
    
    /**
     * Return the JSON text. This method is used to obtain the product of the
     * JSONStringer instance. It will return an empty string if the
     * construction of the JSON text is not complete.
     * 
     * @return The JSON text.
     */
    @Override
    public String toString() {
        // Reads the mode field inherited from JSONWriter, where 'd' marks the finished state;
        // writer is the StringWriter given to the constructor.
        return this.mode == 'd' ? this.writer.toString() : "";
    }
}

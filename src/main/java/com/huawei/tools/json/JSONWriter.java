/*
 * Holds the output writer and a one-character mode that starts at 'i'. Both are protected so a
 * subclass can write to the writer and advance the mode.
 */
package com.huawei.tools.json;

import java.io.Writer;

/**
 * Base of JSONStringer: the writer that receives the JSON text and the writer's mode
 * ('i' initial, 'd' done).
 */
public class JSONWriter {

    protected char mode;

    protected Writer writer;

    public JSONWriter(Writer writer) {
        this.mode = 'i';
        this.writer = writer;
    }
}

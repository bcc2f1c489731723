/*
 * Gson type adapter for String fields. On read, JSON null becomes "", a boolean becomes "true" or
 * "false", and other values go through nextString; on write, null becomes "".
 */
package com.renrator.ky.android.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson adapter that reads and writes a null String as "".
 */
public class StringNullAdapter extends TypeAdapter<String> {

    @Override
    public String read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return "";
        }
        if (in.peek() == JsonToken.BOOLEAN) {
            return Boolean.toString(in.nextBoolean());
        }
        // nextString also accepts a number and returns its text; an object or array here makes it
        // throw.
        return in.nextString();
    }

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value == null ? "" : value);
    }
}

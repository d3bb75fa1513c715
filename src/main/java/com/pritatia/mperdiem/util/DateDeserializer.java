/*
 * Converts one JSON primitive to a Date for Gson. It builds a new formatter on each call, so no
 * SimpleDateFormat state is shared between threads.
 */
package com.pritatia.mperdiem.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A JSON number is epoch milliseconds; a string is "yyyy-MM-dd HH:mm:ss" in UTC, the form that
 * Transfer's @JsonFormat gives.
 */
public class DateDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Objects and arrays make this throw IllegalStateException, not JsonParseException.
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            return new Date(primitive.getAsLong());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Without this the text would be read in the device's zone, shifting each result by that
        // zone's offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(primitive.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}

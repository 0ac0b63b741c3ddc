/*
 * Gson calls this to turn one JSON date value into a java.util.Date. A JSON number becomes a Date
 * directly from its long value. Any other plain value is parsed as ISO 8601 from its first
 * character, and a parse failure is rethrown as Gson's JsonParseException.
 */
package com.belravan.utility;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.util.ISO8601Utils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

/** Reads the server's dates: epoch milliseconds or ISO 8601 text (with or without fraction and offset). */
public class ImprovedDateTypeAdapter implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // getAsJsonPrimitive throws when the value is an object or an array, so only plain values
        // reach the checks below.
        JsonPrimitive value = json.getAsJsonPrimitive();
        // A number written in quotes, such as "1588328130000", is a string primitive, so it goes
        // to the ISO parser and not to this branch.
        if (value.isNumber()) {
            return new Date(value.getAsLong());
        }
        // Text that is not ISO 8601 raises ParseException, which is wrapped so that Gson reports
        // it as a JSON error.
        try {
            return ISO8601Utils.parse(value.getAsString(), new ParsePosition(0));
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}

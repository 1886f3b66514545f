package de.rendavia.mticket.common;

import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.InvalidParameterException;
import java.util.Map;
import java.util.Set;

public class JsonParcelUtils
{
    /* element types written to the parcel */
    private static final int TYPE_JSON_NULL      = 0;
    private static final int TYPE_JSON_NUMBER    = 1;
    private static final int TYPE_JSON_STRING    = 2;
    private static final int TYPE_JSON_BOOL      = 3;
    private static final int TYPE_JSON_ARRAY     = 4;
    private static final int TYPE_JSON_OBJECT    = 5;



    /**
     * parcel layout used by readJsonElement / writeJsonElement:
     * every element starts with an int type, followed by its data
     *   0: JSON null   - no data
     *   1: JSON number - serializable Number
     *   2: JSON string - string
     *   3: JSON bool   - int, 0 == false
     *   4: JSON array  - int length, then length elements
     *   5: JSON object - int length, then length pairs of string key and element
     */

    /**
     * JsonElements are not Parcelable. thus a conversion is necesarry.
     * This helper functions is intended to be used in concert with the functions below only!
     */
    public static JsonElement readJsonElement (final Parcel in)
    {
        // Reads exactly the layout written by writeJsonElement; any other leading int throws
        // BadParcelableException.
        final int type = in.readInt();

        switch (type)
        {
            case TYPE_JSON_NULL:   return JsonNull.INSTANCE;
            case TYPE_JSON_NUMBER: return new JsonPrimitive ((Number)in.readSerializable());
            case TYPE_JSON_STRING: return new JsonPrimitive (in.readString());
            case TYPE_JSON_BOOL:   return new JsonPrimitive (in.readInt() != 0);
            case TYPE_JSON_ARRAY:
            {
                final int length = in.readInt ();
                JsonArray arr = new JsonArray ();
                // The counter only counts down the length; elements are still read and added in
                // parcel order.
                for (int i = length -1; i >= 0; --i)
                    arr.add (readJsonElement(in));
                return arr;
            }
            case TYPE_JSON_OBJECT:
            {
                final int length = in.readInt ();
                JsonObject obj   = new JsonObject ();
                // Keys are read before their values, the same order in which they are written.
                for (int i = length -1; i >= 0; --i)
                    obj.add (in.readString(), readJsonElement (in));
                return obj;
            }
        }

        throw new BadParcelableException ("invalid type: " + type);
    }

    /**
     * These functions write the given JsonElement and its contents into a Parcel-Object.
     * This must be done because JsonElements do not extend Parcelable :-(
     * This helper functions are intended to be used in concert with the function above only!
     */
    public static void writeJsonElement (final JsonElement element, final Parcel out)
    {
        // Java null is written as JSON null, so it reads back as JsonNull and not as null.
        if (element == null || element.isJsonNull())
        {
            out.writeInt (TYPE_JSON_NULL);

        }
        else if (element.isJsonPrimitive())
        {
            JsonPrimitive elem = element.getAsJsonPrimitive ();
            if (elem.isNumber())
            {
                out.writeInt (TYPE_JSON_NUMBER);
                out.writeSerializable (elem.getAsNumber ());
            }
            else if (elem.isBoolean ())
            {
                out.writeInt (TYPE_JSON_BOOL);
                final boolean val = elem.getAsBoolean ();
                out.writeInt (val ? 1 : 0);
            }
            else if (elem.isString ())
            {
                out.writeInt (TYPE_JSON_STRING);
                out.writeString (elem.getAsString ());
            }
            else
            {
                throw new InvalidParameterException ("primitive element has unknown type: "
                        + element);
            }
        }
        else if (element.isJsonArray())
        {
            out.writeInt (TYPE_JSON_ARRAY);
            final JsonArray arr = element.getAsJsonArray();
            final int arrlen = arr.size ();
            // The count must precede the elements because the reader loops over exactly that many.
            out.writeInt (arrlen);
            for (JsonElement inner : arr)
                writeJsonElement (inner, out);

        }
        else if (element.isJsonObject())
        {
            out.writeInt (TYPE_JSON_OBJECT);
            final JsonObject obj = element.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> objset = obj.entrySet ();
            int objsize = objset.size();
            out.writeInt (objsize);
            for (final Map.Entry<String, JsonElement> elem : objset)
            {
                out.writeString (elem.getKey ());
                writeJsonElement (elem.getValue (), out);
            }
        }
        else
        {
            throw new InvalidParameterException ("element has unknown type: " +
                    element);
        }
    }

}

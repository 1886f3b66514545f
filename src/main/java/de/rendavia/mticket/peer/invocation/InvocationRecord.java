/*
 * Holds one logged call: method name, kind, arguments and result as JSON, the throwable's stack
 * trace as text, an id and a timestamp. A record is built in code with id -1 and the current time,
 * rebuilt from a database cursor, or read from a parcel. putValues and the cursor constructor
 * share column names, and writeToParcel and the parcel constructor share field order. The describe
 * methods and appendTo render text, where flag bit value 1 turns on pretty-printed JSON and bit
 * value 2 asks for a one-line form; getType tags the stored row so the store can rebuild the
 * matching class.
 */
package de.rendavia.mticket.peer.invocation;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import de.rendavia.mticket.common.JsonParcelUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/*
 * A logged method invocation with its arguments, result and exception stack trace.
 */
public class InvocationRecord implements Parcelable
{
    private final long id;
    private final long timestamp;
    private final int kind;
    private final String method;
    /**
     * Stack trace text, or null when no throwable was given; read from the database it may also be
     * empty, which hasException treats like null.
     */
    private final String exception;
    private final JsonElement args;
    private final JsonElement result;

    public InvocationRecord(long id, long timestamp, int kind, String method, Throwable throwable, JsonElement args, JsonElement result)
    {
        this.id = id;
        this.timestamp = timestamp;
        this.kind = kind;
        this.method = method;
        
        if(throwable != null)
        {
            // printStackTrace writes the exception, its frames and any causes into the writer, so
            // the string keeps the whole trace as lines.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.close();
            this.exception = stringWriter.toString();
        }
        else
            this.exception = null;

        this.args = args;
        this.result = result;
    }

    
    /* 
     * Creates a record without database id, stamped with the current time.
     */
    public InvocationRecord(int kind, String method, Throwable throwable, JsonElement args, JsonElement result)
    {
        this(-1, System.currentTimeMillis(), kind, method, throwable, args, result);
    }

    public long getId()
    {
        return id;
    }
    
    public long getTimestamp()
    {
        return timestamp;
    }
    
    public int getKind()
    {
        return kind;
    }
    
    public String getMethod()
    {
        return method;
    }
    
    public JsonElement getArgs()
    {
        return args;
    }
    
    public CharSequence describeArguments(int flags)
    {
        return new StringBuilder("Arguments: ").append(toJsonString(args, flags)).toString();
    }
    
    public CharSequence describeResult(int flags)
    {
        // Shows the exception instead of the result when one was recorded; appendTo, by contrast,
        // prints both.
        if(hasException())
            return describeException(flags);
        else
            return new StringBuilder("Result: ").append(toJsonString(result, flags)).toString();
    }
    
    private String describeException(int flags)
    {
        // DE: Ausnahme zum String hinzufuegen
    	
        String describe = exception;
        
        // With bit value 2 set, only the first line survives, e.g.
        // "java.lang.IllegalStateException: bad state\n\tat ..." becomes "Exception:
        // java.lang.IllegalStateException: bad state".
        if((flags & 2) == 2)
        {
            // Keep only the first line of the stack trace
        	
            int newLineIndex = describe.indexOf("\n");
            
            if(newLineIndex >= 0) {
                // DE: Newline vorhanden
            	
                describe = describe.substring(0, newLineIndex);
            }
        }
        
        return "Exception: " + describe;
    }
    
    /*
     * Returns 2 for an exception, 1 for a failed result and 0 otherwise.
     */
    public int getOutcome()
    {
        // An exception wins over any result. Examples: result false or 0 gives 1, true or 5 gives
        // 0, {"success": false} gives 1, {"success": "false"} gives 0 because only a JSON boolean
        // counts, and arrays or JSON null give 0.
        if(hasException())
            return 2;
        
        if(result == null)
            return 0;
        
        if(result.isJsonPrimitive())
        {
            // DE: rein primitiver Wert
            
        	JsonPrimitive primitive = result.getAsJsonPrimitive();
            
            // Numbers are compared after conversion to int, so a fraction such as 0.5 also counts
            // as a failure.
            if((primitive.isBoolean() && !primitive.getAsBoolean()) || 
                    (primitive.isNumber() && primitive.getAsInt() == 0))
                return 1;
        }
        else if(result.isJsonObject())
        {
            // DE: komplexes Objekt
            
        	JsonElement success = result.getAsJsonObject().get("success");
            
            if(success != null && success.isJsonPrimitive())
            {
            	JsonPrimitive primitive = success.getAsJsonPrimitive();
                
                if(primitive.isBoolean() && !primitive.getAsBoolean())
                    return 1;
            }
        }
        
        return 0;
    }
    
    private boolean hasException()
    {
        return exception != null && exception.length() > 0;
    }
    
    public void appendTo(StringBuilder inserter, int flags)
    {
        // The result line is written here even when an exception is also present; Date.toString
        // formats the time in the device's default time zone.
        inserter.append("Time: ").append(new Date(timestamp)).append("\n");
        inserter.append("Method: ").append(method).append("\n");
        inserter.append(describeArguments(flags)).append("\n");
        inserter.append(new StringBuilder("Result: ").append(toJsonString(result, flags)).toString());
        
        if(hasException())
            inserter.append("\n").append(describeException(flags));
    }
    
    public static JsonElement parseJson(String source)
    {
        if(source == null)
            return null;
        
        // Text that is not valid JSON makes Gson throw a JsonParseException, and the stored text
        // "null" parses to a JSON null rather than a Java null.
        return new JsonParser().parse(source);
    }
    
    public static String toJsonString(JsonElement element, int flags)
    {
        // A missing element is rendered as the text "null", so putValues stores "null" and reading
        // back through parseJson yields a JSON null, not a Java null.
        if(element == null)
            return "null";
        
        // A new builder is made for each call, so pretty printing applies only when bit value 1 is
        // set in flags.
        GsonBuilder gsonBuilder = new GsonBuilder();
        
        if((flags & 1) == 1)
            gsonBuilder.setPrettyPrinting();
        
        return gsonBuilder.create().toJson(element);
    }

    /* 
     * DE: Konstruktor, wenn der InvocationRecord aus der Datenbank gefuellt werden muss
     */
    public InvocationRecord(Cursor data)
    {
        // Column names must match those putValues writes, apart from _ID, which putValues does not
        // set.
        this.id = data.getLong(data.getColumnIndex("_ID"));
        this.timestamp = data.getLong(data.getColumnIndex("time"));
        this.kind = data.getInt(data.getColumnIndex("kind"));
        this.method = data.getString(data.getColumnIndex("method"));
        this.exception = data.getString(data.getColumnIndex("exception"));
        this.args = parseJson(data.getString(data.getColumnIndex("args")));
        this.result = parseJson(data.getString(data.getColumnIndex("result")));
    }
    
    /* 
     * DE: Setzt alle Werte in der ContentValues-Instanz.
     */
    public void putValues(ContentValues values)
    {
        values.put("time", timestamp);
        // The type column lets InvocationStore.createItem pick this class for 0 or
        // ProductInvocationRecord for 1 when reading rows back.
        values.put("type", getType());
        values.put("kind", kind);
        values.put("method", method);
        values.put("exception", exception);
        values.put("args", toJsonString(args, 0));
        values.put("result", toJsonString(result, 0));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Field order here must match the Parcel constructor exactly, because a parcel is read
        // back strictly in sequence.
        dest.writeLong(id);
        dest.writeLong(timestamp);
        dest.writeInt(kind);
        dest.writeString(method);
        dest.writeString(exception);
        JsonParcelUtils.writeJsonElement(args, dest);
        JsonParcelUtils.writeJsonElement(result, dest);
    }
    
    public int getType()
    {
        return 0;
    }
    
    /**
     * DE: Liest den InvocationRecord aus einem Parcel
     */
    public InvocationRecord(Parcel in)
    {
        this.id = in.readLong();
        this.timestamp = in.readLong();
        this.kind = in.readInt();
        this.method = in.readString();
        this.exception = in.readString();
        this.args = JsonParcelUtils.readJsonElement(in);
        this.result = JsonParcelUtils.readJsonElement(in);
    }
    
    public static final Parcelable.Creator<InvocationRecord> CREATOR = new Parcelable.Creator()
    {
        @Override
        public InvocationRecord createFromParcel(Parcel source)
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public InvocationRecord[] newArray(int size)
        {
            return new InvocationRecord[size];
        }
    };
}

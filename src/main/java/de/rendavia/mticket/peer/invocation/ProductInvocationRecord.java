/*
 * Variant of a logged call whose arguments carry product data. It stores type 1 so the invocation
 * store rebuilds it as this class, and its one-line argument summary shows only the product
 * identifier. Storage and parcel format come unchanged from the base record, whose appendTo also
 * picks up this summary through describeArguments.
 */
package de.rendavia.mticket.peer.invocation;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

public class ProductInvocationRecord extends InvocationRecord
{
    public ProductInvocationRecord(int kind, String method, JsonElement args, JsonElement result, Throwable throwable)
    {
        // Argument order differs from the base constructor: the throwable comes last here and is
        // passed on in the base's position.
        super(kind, method, throwable, args, result);
    }
    
    @Override
    public CharSequence describeArguments(int flags)
    {
        final int FLAG_ONE_LINE = 2; // DE: Summary bei einer Zeile
        
        // Example: with bit value 2 and args {"productData": {"productIdentifier": "P1"}} the
        // result is "Product: P1"; a non-primitive identifier or missing productData falls through
        // to the base output.
        if((flags & FLAG_ONE_LINE) == FLAG_ONE_LINE)
        {
        	JsonElement args = getArgs();
            if(args != null && args.isJsonObject())
            {
                final String PROP_PRODUCT_DATA = "productData";
                JsonElement productData = args.getAsJsonObject().get(PROP_PRODUCT_DATA);
                
                if(productData != null && productData.isJsonObject())
                {
                    final String PROP_PRODUCT_IDENTIFIER = "productIdentifier";
                    JsonElement productIdentifier = productData.getAsJsonObject().get(PROP_PRODUCT_IDENTIFIER);
                    
                    if(productIdentifier != null && productIdentifier.isJsonPrimitive())
                        return new StringBuilder("Product: ").append(productIdentifier.getAsString()).toString();
                }
            }
        }
        
        // Fall back to the full arguments when no one-line summary is asked for or no product identifier is present
        
        return super.describeArguments(flags);
    }

    @Override
    public int getType()
    {
        // Written to the type column by putValues, so InvocationStore.createItem reads the row
        // back as this class.
        return 1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }

    public ProductInvocationRecord(Cursor data)
    {
        super(data);
    }

    public ProductInvocationRecord(Parcel in)
    {
        super(in);
    }

    public static final Parcelable.Creator<ProductInvocationRecord> CREATOR = new Parcelable.Creator()
    {
        @Override
        public ProductInvocationRecord createFromParcel(Parcel source)
        {
            // Reads the fields back in the order the inherited writeToParcel wrote them.
            return new ProductInvocationRecord(source);
        }

        @Override
        public ProductInvocationRecord[] newArray(int size)
        {
            return new ProductInvocationRecord[size];
        }
    };
}

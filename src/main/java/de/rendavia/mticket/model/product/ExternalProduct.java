/*
 * Wraps a BaseProduct together with its own list of ProductForm blocks and ValidationError
 * entries. It answers the Product interface by delegating the matching name and the identifier to
 * the wrapped product, returning null for both when that product is absent. getLayoutBlocks binds
 * the wrapped product's identifier into this object's own forms, not into the wrapped product's
 * forms, once per instance. Parcel writing and reading keep the order product, layout blocks,
 * errors.
 */
package de.rendavia.mticket.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.ParcelUtils;
import de.rendavia.mticket.model.JsonModel;
import de.rendavia.mticket.model.price.ValidationError;

import java.util.List;

public class ExternalProduct extends JsonModel implements Product, Parcelable
{
    public static final Creator<ExternalProduct> CREATOR = new Creator<ExternalProduct>()
    {
        @Override
        public ExternalProduct createFromParcel(Parcel in)
        {
            return new ExternalProduct(in);
        }

        @Override
        public ExternalProduct[] newArray(int size)
        {
            return new ExternalProduct[size];
        }
    };

    private BaseProduct product;
    private List<ProductForm> layout_blocks;
    private List<ValidationError> errors;

    // late Binding
    private transient boolean blocksBound;

    public ExternalProduct()
    {
        blocksBound = false;
    }

    @Override
    public String getTicketMatchingName()
    {
        if (product != null)
        {
            return product.getTicketMatchingName();
        }
        return null;
    }

    public BaseProduct getProduct()
    {
        return product;
    }

    @Override
    public ProductIdentifier getProductIdentifier()
    {
        if (product != null)
        {
            return product.getProductIdentifier();
        }
        return null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeParcelable(product, flags);
        ParcelUtils.writeParcelableList(out, layout_blocks, flags);
        ParcelUtils.writeParcelableList(out, errors, flags);
    }

    public ExternalProduct(Parcel in)
    {
        blocksBound = false;

        // BaseProduct's class loader lets the Parcel rebuild the wrapped product, whose own Parcel
        // constructor restores its identifier.
        product = in.readParcelable(BaseProduct.class.getClassLoader());
        layout_blocks = ParcelUtils.readParcelableList(in, ProductForm.class.getClassLoader());
        errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
    }

    @Override
    public List<ProductForm> getLayoutBlocks()
    {
        // The flag is set even when product is null, and in that case the forms are left without
        // an identifier on later calls too; layout_blocks must be non-null on the first call.
        if (!blocksBound)
        {
            blocksBound = true;
            for (ProductForm form : layout_blocks)
            {
                if (product != null)
                {
                    form.setProductIdentifier(product.getProductIdentifier());
                }
            }
        }

        return layout_blocks;
    }
}

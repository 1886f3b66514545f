package de.rendavia.mticket.model.customer;

import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer data form: the account fields the backend asks for (from a priced cart or from the
 * customer details endpoint), and whether they were fetched with a valid session.
 */
public class AuthenticatedLayout extends CustomerData {

    private List<ProductForm> account_fields;
    private transient boolean usedAuthentication;

    public AuthenticatedLayout(List<ProductForm> accountFields) {
        super(null, accountFields);
        this.account_fields = accountFields;
    }

    public List<ProductForm> getAccountFields() {
        return account_fields != null ? account_fields : new ArrayList<ProductForm>();
    }

    public void setUsedAuthentication(boolean usedAuthentication) {
        this.usedAuthentication = usedAuthentication;
    }

}

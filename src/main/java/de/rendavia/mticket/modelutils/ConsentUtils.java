package de.rendavia.mticket.modelutils;

import de.rendavia.mticket.model.buy.BuyRequestBody;
import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects customer consents from supplied {@link ProductForm}s and maps them
 * to a {@link BuyRequestBody}.
 */
public class ConsentUtils {

    /**
     * With collectMustAgree false, returns every "customer_consent" field in form order; otherwise
     * only those whose content has "required" set to true.
     */
    public static List<FormField> collectConsents(List<ProductForm> forms,
                                                  boolean collectMustAgree) {
        final List<FormField> allComponents = new ArrayList<>();

        for (ProductForm form : forms) {
            List<FormField> fields = form.getFields();
            List<FormField> consents = new ArrayList<>(fields.size());

            for (FormField field : fields) {
                if ("customer_consent".equals(field.getType())) {
                    consents.add(field);
                }
            }

            allComponents.addAll(consents);
        }

        if (!collectMustAgree) {
            return allComponents;
        }

        List<FormField> mustAgree = new ArrayList<>();

        for (FormField component : allComponents) {
            // A consent with no "required" key is treated as optional, so it is skipped rather
            // than failing on the missing primitive.
            if (!component.getContent().has("required")) {
                continue;
            }

            // Throws if "required" exists but is not a JSON primitive.
            if (component.getContent().getAsJsonPrimitive("required").getAsBoolean()) {
                mustAgree.add(component);
            }

        }

        return mustAgree;

    }

    /**
     * Applies all available customer consents to the order parameters.
     *
     * @param buyRequestBody order parameters
     * @param forms          all {@link ProductForm}s containing {@link FormField}
     *                       components with the type &quot;customer_consent&quot;
     * @param mustAgree      if set, only those consents will be applied that have the
     *                       property &quot;required: true&quot;
     */
    public static void applyConsents(BuyRequestBody buyRequestBody,
                                     List<ProductForm> forms,
                                     boolean mustAgree) {
        // The mustAgree flag is passed straight through as collectMustAgree.
        List<FormField> formFields = collectConsents(forms, mustAgree);
        ArrayList<String> formValues = new ArrayList<>(formFields.size());

        // Every collected consent is sent as agreed: one "true" per field, so both lists keep the
        // same length and order.
        for (int ix = 0, len = formFields.size(); ix < len; ++ix) {
            formValues.add(ix, "true");
        }

        buyRequestBody.addLayoutFieldsAndValues(formFields, formValues);
    }

}

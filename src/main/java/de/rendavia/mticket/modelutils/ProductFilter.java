/*
 * Narrows product forms to the fields a user may see, and finds a field by type across forms.
 * Filtering overwrites each kept form's field list in place, so the forms passed in are changed.
 * Forms left with no fields are dropped from the result.
 */
package de.rendavia.mticket.modelutils;

import androidx.annotation.Nullable;

import de.rendavia.mticket.model.product.FormField;
import de.rendavia.mticket.model.product.ProductForm;

import java.util.ArrayList;
import java.util.List;

public class ProductFilter {

    static public List<ProductForm> filterComponents(List<ProductForm> componentGroups, 
                                                 boolean canProceed) {
        List<ProductForm> result = new ArrayList<>();
        for (ProductForm componentGroup : componentGroups) {
            List<FormField> allComponents = componentGroup.getFields();
            List<FormField> filteredComponents = new ArrayList<>();
            for (FormField component : allComponents) {
                // Fields changeable "always" are kept even when canProceed is false. With
                // canProceed false, a form whose fields are all of other types ends up empty and
                // is omitted.
                if (ComponentPredicates.isAlways(component)) {
                    filteredComponents.add(component);
                } else if (canProceed && !"never".equals(component.getVisibleIfType())) {
                    filteredComponents.add(component);
                }
            }
            if (filteredComponents.size() > 0) { 
                componentGroup.setFields(filteredComponents);
                result.add(componentGroup);
            }
        }
        return result;
    }

    @Nullable
    static public FormField findComponent(List<ProductForm> componentGroups, String type) {
        for (ProductForm componentGroup : componentGroups) {
            // Forms are searched in list order, so the first form whose findField returns a field
            // wins; null results if none does.
            FormField component = componentGroup.findField(type);
            if (component != null) {
                return component;
            }
        }
        return null;
    }

}

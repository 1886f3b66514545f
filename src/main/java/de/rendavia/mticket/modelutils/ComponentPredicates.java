/*
 * Tests a form field's rule strings: changeable-if must equal "always", while visible-if passes
 * unless it equals "never", so a null visible-if type passes.
 */
package de.rendavia.mticket.modelutils;

import de.rendavia.mticket.model.product.FormField;

/**
 * Single component decision helpers.
 */
public class ComponentPredicates {

    public static boolean isAlways(FormField component) {
        return "always".equals(component.getChangeableIfType());
    }

    public static boolean isNotNever(FormField component) {
        return !"never".equals(component.getVisibleIfType());
    }
}

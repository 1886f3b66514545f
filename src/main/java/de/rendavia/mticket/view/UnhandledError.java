/*
 * Pairs a validation error with the view type that raised it, and joins a list of such errors into
 * one newline-separated message.
 */
package de.rendavia.mticket.view;

import de.rendavia.mticket.helper.TextGraphicCheck;
import de.rendavia.mticket.model.price.ValidationError;
import de.rendavia.mticket.view.viewtypes.ViewType;

import java.util.List;

public class UnhandledError
{

    private ViewType viewType;
    private ValidationError error;

    public UnhandledError(ViewType viewType, ValidationError error) {
        this.viewType = viewType;
        this.error = error;
    }

    /**
     * Generates a string representation of a list of {@link UnhandledError}s.
     *
     * @param errors list of {@link UnhandledError errors}
     * @return the joined error messages
     */
    public static String joinErrors(List<UnhandledError> errors) {
        // An empty list gives ""; a null list throws.
        if (errors.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (UnhandledError error : errors) {
                if (error.viewType != null) {
                    String type = error.viewType.getProduct().getType();
                    // The product type is prefixed only when TextGraphicCheck.isGraphic accepts
                    // it, e.g. "T: message".
                    if (TextGraphicCheck.isGraphic(type)) {
                        sb.append(type).append(": ");
                    }
                }
                sb.append(error.error.getErrorMessage()).append("\n");
            }
            // Drops the final "\n", so two errors give "a\nb" with no trailing newline.
            sb.setLength(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }

    @Override
    public String toString()
    {
        return "UnhandledError{" +
                "viewType=" + viewType +
                " error=" + error +
                "}";
    }

}

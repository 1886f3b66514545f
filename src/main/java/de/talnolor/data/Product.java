/*
 * Describes a transit product: its identifiers, names, category, line and journey numbers, line
 * id, product class, admin code, operator, icon and statistics, plus the indexed message list from
 * MessageSource.
 */
package de.talnolor.data;

import app.talnolor.Message;
import app.talnolor.ProductStatistics;
import app.talnolor.MessageSource;
import app.talnolor.Operator;

public interface Product extends MessageSource {
    String getId();

    String getName();

    String getShortName();

    String getCategory();

    String getLineNumber();

    String getJourneyNumber();

    String getLineId();

    int getProductClass();

    String getAdminCode();

    Operator getOperator();

    StyledProductIcon getIcon();

    @Override
    int getMessageCount();

    @Override
    Message getMessage(int i);

    ProductStatistics getStatistics();
}

/*
 * Marks the partial-search service request as HciRequest and RequestOptions, adding nothing.
 */
package app.talnolor;

import de.talnolor.hci.model.HCIServiceRequest_PartialSearch;

public final class PartialSearchRequest extends HCIServiceRequest_PartialSearch implements HciRequest, RequestOptions {
}

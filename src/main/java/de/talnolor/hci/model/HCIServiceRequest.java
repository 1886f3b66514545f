package de.talnolor.hci.model;

/**
 * Base of every service request (HCIServiceRequest_&lt;method&gt;); a request travels in an
 * {@link HCIServiceRequestFrame} that names its {@link HCIServiceMethod}.
 */
public abstract class HCIServiceRequest {
}

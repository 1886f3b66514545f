package de.rendavia.mticket.backend.structure;

import java.util.List;

/**
 * Represents a list of {@link Backend}s the MobileShop is currently using.
 */
public class Backends {

	/**
	 * Null until it is filled from outside; the getter can return null.
	 */
	private List<Backend> instances = null;

	public Backends() {
	}

	public List<Backend> getInstances() {
		return this.instances;
	}
}

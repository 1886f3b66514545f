/*
 * A named HashMap from string keys to arbitrary values, adding no behaviour of its own.
 */
package de.rendavia.mticket.model;

import java.util.HashMap;

public class ParameterMap extends HashMap<String, Object> {
}

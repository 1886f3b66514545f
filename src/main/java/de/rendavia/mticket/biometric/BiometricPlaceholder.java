/*
 * Declares an empty public class in the biometric package, without members.
 */
package de.rendavia.mticket.biometric;

public class BiometricPlaceholder {
}

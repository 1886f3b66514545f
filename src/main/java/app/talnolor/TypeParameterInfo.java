package app.talnolor;

import java.util.List;

/**
 * Represents a type parameter with a name, a variance and a list of upper bounds.
 */
public abstract interface TypeParameterInfo
		extends TypeClassifier {

	/**
	 * Read-only view of a type parameter.
	 */
	public String getName();

	public TypeVariance getVariance();

	public List<ParameterizedTypeInfo> getUpperBounds();
}

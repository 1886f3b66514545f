package de.rendavia.mticket.backend.structure;

/**
 * This final helper class is taking care of StringBuilders.
 */
public final class StringBuilderHelper {
	/**
	 * Appends prefix, delimiter and suffix to sb.
	 *
	 * @param sb the builder to append to
	 * @param prefix the text before the delimiter
	 * @param delimiter the delimiter
	 * @param suffix the text after the delimiter
	 * @return the given builder
	 */
	public static StringBuilder appendDelimited(StringBuilder sb, String prefix, char delimiter, String suffix) {
		// Each call appends exactly one delimiter between prefix and suffix, so repeated calls do
		// not add a trailing delimiter.
		sb.append(prefix).append(delimiter).append(suffix);
		return sb;
	}
}

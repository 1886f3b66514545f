/*
 * Appends count "?" placeholders separated by commas, for example "?,?,?" for three.
 */
package de.rendavia.mticket.peer;

public class SqlPlaceholders {
	public static StringBuilder appendPlaceholders(StringBuilder sb, int placeholdersCount) {
		for (int i = 0; i < placeholdersCount; i++) {
			sb.append("?,");
		}
		sb.setLength(sb.length() - 1);
		return sb;
	}
}

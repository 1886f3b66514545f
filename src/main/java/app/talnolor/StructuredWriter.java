/*
 * Sink that takes names, strings, characters and longs, one value per call.
 */
package app.talnolor;

public interface StructuredWriter {
	void writeChar(char value);

	void writeName(String name);

	void writeString(String value);

	void writeLong(long value);
}

/*
 * Keeps a list of encoded protobuf-style fields as parallel tags and values arrays, in insertion
 * order, so the list can be compared, sized and written out. Each tag packs a field number above
 * the low three wire-type bits. The wire type decides the value's class: Long for types 0 and 1,
 * ByteSequence for 2, a nested set for 3 and Integer for 5. getSerializedSize caches its result in
 * memoizedSize, and only mutable sets accept addField.
 */
package app.talnolor;

import java.util.Arrays;

public final class UnknownFieldSet {
  /**
   * A shared set with zero capacity that is not mutable, so addField on it always throws.
   */
  public static final UnknownFieldSet EMPTY =
      new UnknownFieldSet(0, new int[0],  new Object[0],  false);

  /**
   * The number of used slots; the arrays can be longer, and only the first count entries hold
   * fields.
   */
  public int count;
  public int[] tags;
  public Object[] values;

  /**
   * A value of -1 means the size has not been computed yet.
   */
  public int memoizedSize = -1;

  public boolean mutable;

  public UnknownFieldSet() {
    // Starts empty with room for eight fields and accepts additions.
    this(0, new int[8], new Object[8], true);
  }

  public UnknownFieldSet(int count, int[] tags, Object[] values,
      boolean mutable) {
    this.count = count;
    this.tags = tags;
    this.values = values;
    this.mutable = mutable;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof UnknownFieldSet)) {
      return false;
    }
    UnknownFieldSet otherSet = (UnknownFieldSet) other;
    // Only count and the first count entries are compared, so spare capacity, the mutable flag and
    // the cached size do not affect equality. Values are compared with equals, so a null value
    // throws NullPointerException.
    if (count != otherSet.count
        || !tagsEqual(tags, otherSet.tags, count)
        || !deepEquals(values, otherSet.values, count)) {
      return false;
    }
    return true;
  }

  private static boolean tagsEqual(int[] t1, int[] t2, int length) {
    for (int i = 0; i < length; ++i) {
      if (t1[i] != t2[i]) {
        return false;
      }
    }
    return true;
  }

  private static boolean deepEquals(Object[] v1, Object [] v2, int length) {
    for (int i = 0; i < length; ++i) {
      if (!v1[i].equals(v2[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Hashes the same count-limited entries that equals compares, which keeps the two methods
    // consistent.
    int hash = 17;
    hash = 31 * hash + count;
    hash = 31 * hash + tagsHashCode(tags, count);
    hash = 31 * hash + deepHashCode(values, count);
    return hash;
  }

  private static int tagsHashCode(int[] t, int length) {
    int hash = 17;
    for (int i = 0; i < length; ++i) {
      hash = 31 * hash + t[i];
    }
    return hash;
  }

  private static int deepHashCode(Object[] v, int length) {
    int hash = 17;
    for (int i = 0; i < length; ++i) {
      hash = 31 * hash + v[i].hashCode();
    }
    return hash;
  }

  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    for (int i = 0; i < count; ++i) {
      int tag = tags[i];
      // For example, tag 10 gives field number 10 >>> 3 = 1 and wire type 10 & 7 = 2, a byte
      // value.
      int fieldNumber = tag >>> 3;

      // the low three bits of a tag hold the wire type
      switch (tag & 7) {
        case 0:
          size += CodedOutput.computeUInt64Size(fieldNumber, (Long)values[i]);
          break;
        case 1:
          long longVal = (Long)values[i];
          size += CodedOutput.computeFixed64Size(fieldNumber);
          break;
        case 2:
          size += CodedOutput.computeBytesSize(fieldNumber, (ByteSequence)values[i]);
          break;
        case 3:
          // A group is counted as its start tag and end tag plus the nested set's own size.
          size += CodedOutput.computeTagSize(fieldNumber) * 2;
          size += ((UnknownFieldSet)values[i]).getSerializedSize();
          break;
        case 5:
          int intVal = (Integer) values[i];
          size += CodedOutput.computeFixed32Size(fieldNumber);
          break;
        default:
          // Wire types 4, 6 and 7 are rejected here, and writeTo rejects them in the same way.
          throw new IllegalStateException(new ProtoException.InvalidWireTypeException());
      }
    }
    memoizedSize = size;
    return size;
  }

  public void writeTo(ProtoWriter output)
                      throws CodedOutput.WriteException {
    // An empty set writes nothing.
    if (count == 0) {
      return;
    }
    for (int i = 0; i < count; ++i) {
      int tag = tags[i];
      Object value = values[i];
      int fieldNumber = tag >>> 3;
      switch (tag & 7) {
        case 0:
          output.writeUInt64(fieldNumber, (Long)value);
          break;
        case 1:
          output.writeFixed64(fieldNumber, (Long)value);
          break;
        case 2:
          output.writeBytes(fieldNumber, (ByteSequence)value);
          break;
        case 3:
          // a group is framed by a start tag (3) and an end tag (4)
          output.stream.writeTag(fieldNumber, 3);
          ((UnknownFieldSet)value).writeTo(output);
          output.stream.writeTag(fieldNumber, 4);
          break;
        case 5:
          output.writeFixed32(fieldNumber, (Integer)value);
          break;
        default:
          throw new RuntimeException(new ProtoException.InvalidWireTypeException());
      }
    }
  }

  public void addField(int tag, Object value) {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
    // A full set grows by 8 slots while count is below 4, and otherwise by half of count. For
    // example, the default capacity grows from 8 to 12, then 18, then 27, and a mutable set built
    // with zero-length arrays grows from 0 to 8.
    if (count == tags.length) {
      int size = count
          + (count < 4 ? 8 : count >> 1);
      tags = Arrays.copyOf(tags, size);
      values = Arrays.copyOf(values, size);
    }

    tags[count] = tag;
    values[count] = value;
    ++count;
  }
}

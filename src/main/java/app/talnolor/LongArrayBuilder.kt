/*
 * A growable long buffer whose capacity is at least doubled when too small; getItems copies out
 * the first size values.
 */
package app.talnolor

class LongArrayBuilder(private var storage: LongArray) :
  CountedArray() {
  private var size = storage.size

  override fun setCount(minCapacity: Int) =
    run {
      if (storage.size < minCapacity) {
        val newSize = storage.size * 2
        // For example, capacity 3 asked for 10 grows to 10, and capacity 8 asked for 10 grows to
        // 16.
        val targetSize = newSize.coerceAtLeast(minCapacity)
        storage = storage.copyOf(targetSize)
      }
    }

  override fun getCount() = size

  override fun getItems(): Any = LongStorage(storage.copyOf(size))

  init {
    setCount(10)
  }
}

package app.talnolor

public interface IconPickerRegistry {
    public object InstanceHolder {
        /**
         * This must be assigned before getInstance is called. Reading it unset throws
         * UninitializedPropertyAccessException.
         */
        public lateinit var instance: IconPickerRegistry
    }

    companion object {
        public fun getInstance(): IconPickerRegistry {
            return IconPickerRegistry.InstanceHolder.instance
        }
    }
}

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

        /**
         * Sets the app's navigation factory as the registry's instance.
         */
        @JvmStatic
        public fun setNavigationFactory(factory: NavigationFactory) {
            IconPickerRegistry.InstanceHolder.instance = factory
        }
    }
}

package app.talnolor

public interface IconPickerRegistry {
    /** The icon picker factory of a navigation, whose pickers report under [requestKey]. */
    fun factoryImplementation(lifecycleOwner: androidx.lifecycle.LifecycleOwner, viewNavigation: ViewNavigation, requestKey: String): IconPickerFactory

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

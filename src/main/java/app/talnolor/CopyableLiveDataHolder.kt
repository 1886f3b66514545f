package app.talnolor

import androidx.lifecycle.MutableLiveData

open class CopyableLiveDataHolder<T : RequestParams>(
    initialValue: T,
    copy: (T) -> T
) {
    val liveData: MutableLiveData<T>
    val observableData: MutableLiveData<T>
    var requestParams: T
    val copyFunction: (T) -> T

    /**
     * The live data starts with a copy, so the first published value is already detached from
     * requestParams.
     */
    init {
        this.copyFunction = copy
        requestParams = initialValue
        // Both fields hold the same instance.
        liveData = MutableLiveData<T>(copy(initialValue))
        observableData = liveData
    }

        /**
         * Gibt eine Kopie der enthaltenen Wertes zurück, womit keine Seiteneffekte entstehen können.
         */
    fun copyValue(): T = copyFunction(requestParams)

    /**
     * Modifiziert den enthaltenen Wert und übernimmt ihn anschließend per [update],
     * womit auch die LiveData-observers benachrichtigt werden.
     * @param modification Bestimmt einen Modifikation der LiveData
     */
    fun modify(modification: (T) -> Unit) {
        // Mutates the held instance in place; update then stores and posts a copy of it.
        modification(requestParams)
        update(requestParams)
    }

    fun update(requestParams: T) {
        // Stores a copy, so a caller's later changes to its argument do not leak in. postValue
        // delivers asynchronously, which means onUpdated can run before observers see the value.
        this.requestParams = copyFunction(requestParams)
        onUpdating(this.requestParams)
        liveData.postValue(this.requestParams)
        onUpdated(this.requestParams)
    }

    open fun onUpdated(value: T) {}
    open fun onUpdating(value: T) {}
}

package app.talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The time range of an interval push subscription (MultiCallback's date and time case). */
abstract class PushIntervalScreen : TalnolorDialogFragment() {
    abstract val intervalModel: IntervalModel

    interface IntervalModel {
        val pushAbo: LiveData<MonitorSubscription?>
        val endTime: LiveData<CalendarDate?>
        val beginTime: MutableLiveData<CalendarDate>
        val correctedEndTime: MutableLiveData<CalendarDate>
    }
}

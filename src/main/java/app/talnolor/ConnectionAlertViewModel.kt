/*
 * Keeps a connection's reminder settings in LiveData for a settings screen. setAlert stores a
 * fresh copy of the settings and splits its four minute values into separate int LiveData.
 * visibilityFlags is derived from whether each of those values is positive. scheduleReminder hands
 * the current alert to ReminderScheduler, records a tracking event and marks the reminder enabled,
 * and it does nothing until setAlert has supplied an alert.
 */
package app.talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import de.talnolor.utils.TrackingUtils
import de.talnolor.utils.livedata.BitOperationLiveData

class ConnectionAlertViewModel(application:Application):AndroidViewModel(application){
val alert=MutableLiveData<ReminderSettings>()
val reminderEnabled=MutableLiveData(false)
init{
alert.map{it?.connection}
alert.map{it?.requestParams}}
val delayMinutes=MutableLiveData(5)
val thresholdMinutes=MutableLiveData(5)
val reminderMinutes=MutableLiveData(5)
val extraCount=MutableLiveData(0)
/**
 * Each source is mapped to "value > 0" and the four flags are joined with OrOperation. For
 * example, delay 5, threshold 0, reminder 0 and extra 0 yields true from the first flag alone.
 */
val visibilityFlags:BitOperationLiveData=BitOperationLiveData(
BitOperationLiveData.OrOperation(),delayMinutes.map{it>0},thresholdMinutes.map{it>0},reminderMinutes.map{it>0},
extraCount.map{it>0})
fun scheduleReminder(){
val value=alert.value
if(value!=null){
ReminderScheduler.getInstance(getApplication<Application>()).schedule(value)
TrackingUtils.trackReminderEvent(4,Reminder.ReminderType.CONNECTION_REMINDER)
// postValue may be called from any thread, but observers see the change only after the main thread
// delivers it.
reminderEnabled.postValue(true)}}
fun setAlert(alert:ReminderSettings,enabled:Boolean){
// The stored alert is a new ReminderSettings built from the connection, the request params and the
// serialized form of the passed settings, so it is not the caller's instance.
this.alert.setValue(ReminderSettings(alert.connection,alert.requestParams,alert.serialize()))
reminderEnabled.setValue(enabled)
// The fields are stored crosswise: delayMinutes gets checkOutMinutes, thresholdMinutes gets
// leaveReminderMinutes, and reminderMinutes gets boardReminderMinutes.
delayMinutes.setValue(alert.checkOutMinutes)
thresholdMinutes.setValue(alert.leaveReminderMinutes)
reminderMinutes.setValue(alert.boardReminderMinutes)
extraCount.setValue(alert.alertMinutes)}}

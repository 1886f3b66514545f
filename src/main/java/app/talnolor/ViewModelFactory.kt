/*
 * Builds view models by reflection. AndroidViewModel subclasses get the Application and the
 * BookingService, and all other view models get only the BookingService.
 */
package app.talnolor

import android.app.Application
import de.talnolor.booking.service.BookingService

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(val application: Application, val service: BookingService) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The model class needs a public constructor with exactly these parameter types;
            // otherwise getConstructor throws NoSuchMethodException.
            if(AndroidViewModel::class.java.isAssignableFrom(modelClass))
            return  modelClass.getConstructor(Application::class.java, BookingService::class.java).newInstance(application,service)
            else
            return modelClass.getConstructor(BookingService::class.java).newInstance(service)
    }
}

/*
 * Subclassing TypeToken keeps OperationsDto available at runtime as a generic type.
 */
package de.talnolor.booking.service

import com.google.gson.reflect.TypeToken

class OperationsTypeToken : TypeToken<OperationsDto>()

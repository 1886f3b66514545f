/*
 * Subclassing TypeToken keeps UsageListDto available at runtime as a generic type.
 */
package de.talnolor.booking.service

import com.google.gson.reflect.TypeToken

class UsageListTypeToken : TypeToken<UsageListDto>()

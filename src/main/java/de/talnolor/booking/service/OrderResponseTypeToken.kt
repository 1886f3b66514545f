/*
 * Subclassing TypeToken keeps OrderResponseDto available at runtime as a generic type.
 */
package de.talnolor.booking.service

import com.google.gson.reflect.TypeToken

class OrderResponseTypeToken : TypeToken<OrderResponseDto>()

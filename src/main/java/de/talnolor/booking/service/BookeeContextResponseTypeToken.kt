/*
 * Subclassing TypeToken keeps BookeeContextResponseDto available at runtime as a generic type.
 */
package de.talnolor.booking.service

import com.google.gson.reflect.TypeToken

class BookeeContextResponseTypeToken : TypeToken<BookeeContextResponseDto>()

package de.talnolor.booking.viewmodel

/**
 * What a booking error dialog asks the user to do: try again later, complete the profile, have
 * documents validated or accept the provider's conditions.
 */
enum class BookingErrorStage {
    TRY_AGAIN_LATER,
    MISSING_PROFILE_DATA,
    MISSING_VALIDATION,
    MISSING_TERMS_CONDITIONS
}

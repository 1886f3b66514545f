package app.talnolor

/** Run once an onboarding page has stored what was entered on it. */
fun interface SuccessCallback : Runnable

/*
 * Exposes MatchResult::next as a function value, yielding the following match or null.
 */
package app.talnolor

internal val MatchResultNextFunction: (MatchResult) -> MatchResult? = MatchResult::next

package app.talnolor;

/**
 * Final subclass of EventSearchResultBase that adds no members of its own.
 */
public final class DefaultEventSearchResult extends EventSearchResultBase
{
}

package de.talnolor.utils

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * A text that is resolved only when shown, with the context at hand then (so view models can
 * hold texts without holding a context). Arguments that are themselves [Text]s are resolved too.
 */
sealed class Text {
    abstract fun get(context: Context): CharSequence

    /** A fixed string. */
    class FromString(val text: CharSequence) : Text() {
        override fun get(context: Context): CharSequence = text
    }

    /** The string resource [resId], formatted with [args] if there are any. */
    class FromResource(@StringRes val resId: Int, vararg val args: Any?) : Text() {
        override fun get(context: Context): CharSequence =
            if (args.isEmpty()) context.getText(resId)
            else context.getString(resId, *resolveArgs(context, args))
    }

    /** The plural form of [resId] for [quantity], formatted with [args]. */
    class FromPlurals(@PluralsRes val resId: Int, val quantity: Int, vararg val args: Any?) : Text() {
        override fun get(context: Context): CharSequence =
            if (args.isEmpty()) context.resources.getQuantityText(resId, quantity)
            else context.resources.getQuantityString(resId, quantity, *resolveArgs(context, args))
    }

    /** The texts [parts], resolved and then joined by [combine]. */
    class Combine(vararg val parts: Text, val combine: (Context, List<CharSequence>) -> CharSequence) : Text() {
        override fun get(context: Context): CharSequence = combine(context, parts.map { it.get(context) })
    }

    protected companion object {
        fun resolveArgs(context: Context, args: Array<out Any?>): Array<Any?> =
            args.map { if (it is Text) it.get(context).toString() else it }.toTypedArray()
    }
}

/** This text followed by the string resource [resId]. */
operator fun Text.plus(@StringRes resId: Int): Text = this + Text.FromResource(resId)

/** This text followed by [other]. */
operator fun Text.plus(other: Text): Text = Text.Combine(this, other) { _, list -> list.joinToString("") }

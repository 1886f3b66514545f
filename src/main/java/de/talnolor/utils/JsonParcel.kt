/*
 * Carries a value either in memory, together with the serializer needed to write it, or as raw
 * JSON read back from a Parcel. writeToParcel turns every Payload into one JSON string, and
 * CREATOR always rebuilds a FromBundle. The unwrap overloads return in-memory data as it is, and
 * they parse FromBundle JSON with Gson or with a kotlinx DeserializationStrategy.
 */
package de.talnolor.utils

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.DeserializationStrategy
import com.google.gson.Gson
import app.talnolor.JsonSerializationHelper

/**
 * Wrap your serializable content to put and retrieve it into [Bundle] or [Parcel].
 */
class JsonParcel @PublishedApi internal constructor(val content: Payload) : Parcelable {

    /**
     * The reader must use the same kind of serializer the writer used, because the JSON is parsed
     * only here. Gson returns null for null JSON.
     */
    inline fun <reified T> unwrap(gson: Gson): T? {
        return content.run {
            when (this) {
                is Payload.FromGsonable -> data
                is Payload.FromSerializableX<*> -> data
                is Payload.FromBundle -> {
                    gson.fromJson(json, T::class.java)
                }
            }
        } as T?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (content) {
            is Payload.FromGsonable -> parcel.writeString(content.serializer.toJson(content.data))
            is Payload.FromSerializableX<*> -> parcel.writeString(content.toJson())
            is Payload.FromBundle -> parcel.writeString(content.json)
        }
    }

    inline fun <reified T> unwrap(deserializer: DeserializationStrategy<T>): T? {
        return content.run {
            when (this) {
                is Payload.FromGsonable -> data
                is Payload.FromSerializableX<*> -> data
                is Payload.FromBundle -> {
                    if (json != null)
                        JsonSerializationHelper.deserialize(deserializer, json)
                    else null
                }
            }
        } as T?
    }

    override fun describeContents(): Int = 0

    sealed class Payload {

        class FromSerializableX<T>(
            val data: T,
            val serializer: DeserializationStrategy<T>,
        ) : Payload() {

            fun toJson(): String? {
                // Null data writes a null string, which reads back as FromBundle(null) and unwraps
                // to null.
                return data?.let { JsonSerializationHelper.serialize(serializer, it) }
            }
        }

        class FromGsonable(val data: Any?, val serializer: Gson) : Payload()
        class FromBundle(val json: String?) : Payload()
    }

    companion object {
        // Parcels always come back as raw JSON, decoded lazily by unwrap()
        @JvmField
        val CREATOR: Parcelable.Creator<JsonParcel> = object : Parcelable.Creator<JsonParcel> {
            override fun createFromParcel(source: Parcel): JsonParcel = JsonParcel(Payload.FromBundle(source.readString()))
            override fun newArray(size: Int): Array<JsonParcel?> = arrayOfNulls(size)
        }
    }
}

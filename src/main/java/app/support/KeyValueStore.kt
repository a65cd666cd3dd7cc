package app.support

import android.content.Context
import solmenia.app.chromecast.application.CastApplication

/**
 * The app's key-value store (kind 1), shared through instance. Values keep their type: strings,
 * longs, ints and booleans.
 */
class KeyValueStore(val kind: Int) {
    private val preferences = CastApplication.instance.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun save(value: Any, key: String) {
        val editor = preferences.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> throw IllegalArgumentException("Cannot store ${value.javaClass.name} under $key")
        }
        editor.apply()
    }

    fun putString(value: String, key: String) = save(value, key)

    /** The stored value, or the type's empty value ("", 0, false) when nothing is stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>, key: String): T? = when (type) {
        String::class.java -> preferences.getString(key, "")
        Long::class.java, java.lang.Long::class.java -> preferences.getLong(key, 0L)
        Int::class.java, Integer::class.java -> preferences.getInt(key, 0)
        Boolean::class.java, java.lang.Boolean::class.java -> preferences.getBoolean(key, false)
        else -> null
    } as T?

    companion object {
        const val PREFERENCES_NAME = "app_store"

        /** The shared store; callers create it on first use. */
        var instance: KeyValueStore? = null
    }
}

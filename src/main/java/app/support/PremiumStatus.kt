package app.support

import android.content.Context
import android.content.SharedPreferences

/**
 * Whether the user has bought premium, kept in the app's preferences so it survives restarts.
 * CastApplication creates the one instance at start.
 */
class PremiumStatus(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun isPremium(): Boolean = preferences.getBoolean(KEY_PREMIUM, false)

    fun setPremium(premium: Boolean) {
        preferences.edit().putBoolean(KEY_PREMIUM, premium).apply()
    }

    companion object {
        const val PREFERENCES_NAME = "premium_status"
        const val KEY_PREMIUM = "is_premium"

        @Volatile
        private var current: PremiumStatus? = null

        /** Null until init has run. */
        @JvmStatic
        fun getInstance(): PremiumStatus? = current

        /** Called once, as the application starts. */
        @JvmStatic
        fun init(context: Context): PremiumStatus =
            PremiumStatus(context.applicationContext).also { current = it }
    }
}

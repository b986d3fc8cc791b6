/*
 * Keeps a language choice, two boolean settings, a connection flag and a token with its expiry
 * string in one Preferences DataStore file named "user_prefs". Values are read two ways: Flows
 * that emit again each time the store changes, and suspend getters that read a single snapshot.
 * Writes go through suspend save functions, each one a single edit, so keys saved together change
 * together. Missing keys fall back to 0, false or an empty string, so callers cannot tell an unset
 * key from a stored default.
 */
package ins.app.aalberts.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PrefsRepository(private val context: Context) {
    companion object {
        /**
         * The delegate lives in the companion object so every instance shares one DataStore for
         * the file, since DataStore does not allow two active instances on the same file.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_prefs")

        val LANG_CHOICE = intPreferencesKey("lang_choice")
        val PREF_VALUE = booleanPreferencesKey("pref_value")
        val PREF_STATUS = booleanPreferencesKey("pref_status")

        val USER_CONNECTION = booleanPreferencesKey("user_connection")
        val TOKEN_CONNECT = stringPreferencesKey("token_connect")
        val TOKEN_CONNECT_EXP = stringPreferencesKey("token_connect_exp")
    }

    /**
     * Each Flow maps the whole preferences stream, so it emits again whenever any key in the file
     * is edited, even if its own value is unchanged.
     */
    val langChoiceFlow: Flow<Int> = context.dataStore.data.map { preferences ->
        preferences[LANG_CHOICE] ?: 0 // Par défaut, la langue est 0
    }

    // Flow pour `pref_value`
    val prefsValueFlow: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[PREF_VALUE] ?: false // Par défaut, `pref_value` est false
    }

    // Flow pour `pref_status`
    val prefsStatusFlow: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[PREF_STATUS] ?: false // Par défaut, `pref_status` est false
    }

    val userConnectionFlow: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[USER_CONNECTION] ?: false
    }

    val tokenConnectFlow: Flow<String> = context.dataStore.data.map { preferences ->
        preferences[TOKEN_CONNECT] ?: ""
    }
    val tokenConnectExpFlow: Flow<String> = context.dataStore.data.map { preferences ->
        preferences[TOKEN_CONNECT_EXP] ?: ""
    }

    // Fonction pour sauvegarder toutes les préférences en une seule fois
    suspend fun savePrefs(idChoice: Int, value: Boolean, status: Boolean) {
        // All three keys are written in one transaction, so a reader sees either all the old
        // values or all the new ones.
        context.dataStore.edit { preferences ->
            preferences[LANG_CHOICE] = idChoice
            preferences[PREF_VALUE] = value
            preferences[PREF_STATUS] = status
        }
    }

    suspend fun saveUserConnection(status: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[USER_CONNECTION] = status
        }
    }

    suspend fun saveToken(token: String, expire: String) {
        // Token and expiry are stored together so a reader never pairs a new token with an old
        // expiry.
        context.dataStore.edit { preferences ->
            preferences[TOKEN_CONNECT] = token
            preferences[TOKEN_CONNECT_EXP] = expire
        }
    }

    // Fonction pour récupérer toutes les préférences en une seule fois
    suspend fun getPrefs(): Triple<Int, Boolean, Boolean> {
        // first() waits until the store is loaded, takes the current snapshot and then stops
        // collecting, so later edits do not reach this result.
        val preferences = context.dataStore.data.first()
        val langChoice = preferences[LANG_CHOICE] ?: 0 // Valeur par défaut : 0
        val prefsValue = preferences[PREF_VALUE] ?: false // Valeur par défaut : false
        val prefsStatus = preferences[PREF_STATUS] ?: false // Valeur par défaut : false
        return Triple(langChoice, prefsValue, prefsStatus)
    }

    suspend fun getUserConnection(): Boolean {
        val preferences = context.dataStore.data.first()
        return preferences[USER_CONNECTION] ?: false
    }

    /**
     * Returns (token, expiry); both are empty strings if saveToken has never been called.
     */
    suspend fun getToken(): Pair<String, String> {
        val preferences = context.dataStore.data.first()
        val token = preferences[TOKEN_CONNECT] ?: ""
        val expire = preferences[TOKEN_CONNECT_EXP] ?: ""
        return token to expire
    }
}

/*
 * Keeps preference values in state flows, fills them from the repository's flows while the view
 * model lives, and writes them back through the repository in coroutines on viewModelScope.
 * Callers change language choice, value and status through the setters and then call save, which
 * stores those three together. The user connection and the token are saved by their own calls, and
 * a separate changes flag starts as false.
 */
package ins.app.aalberts.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

//viewModel providing Prefs functions to the outside and save directly datas in dataStore
class PrefsDatas(private val repo: PrefsRepository): ViewModel() {

    // StateFlow of each preferences
    val langChoice = MutableStateFlow(-1)
    val prefsValue = MutableStateFlow(false)
    val prefsStatus = MutableStateFlow(false)
    val userConnection = MutableStateFlow(false)
    private val _changes = MutableLiveData<Boolean>()

    //setters
    fun setLangChoice(value: Int) {
        langChoice.value = value
    }
    fun setPrefsValue(value: Boolean) {
        prefsValue.value = value
    }
    fun setPrefsStatus(value: Boolean) {
        prefsStatus.value = value
    }

    val changes: LiveData<Boolean> = _changes
    fun setChanges(value: Boolean) {
        _changes.value = value
    }

    /**
     * Returns false when the LiveData holds no value yet.
     */
    fun changesOrFalse(): Boolean {
        return _changes.value ?: false
    }

    //setting initial values from dataStore preferences
    init {
        // A collect only returns once its flow completes, so each flow gets its own launch;
        // putting them in one coroutine would hold back the later flows until the earlier ones
        // ended.
        viewModelScope.launch {
            repo.langChoiceFlow.collect { langChoice.value = it }
        }
        viewModelScope.launch {
            repo.prefsValueFlow.collect { prefsValue.value = it }
        }
        viewModelScope.launch {
            repo.prefsStatusFlow.collect {
                prefsStatus.value = it
            }
        }
        viewModelScope.launch {
            repo.userConnectionFlow.collect { userConnection.value= it }
        }
        // Set at once during construction, so the flag reads false before any repository flow has
        // emitted.
        setChanges(false)
    }

    //asynchronous saving of new preferences values in dataStore
    fun save() {
        // The three values are read when the coroutine runs, and save returns before the write has
        // finished.
        viewModelScope.launch {
            repo.savePrefs(langChoice.value,
                prefsValue.value,
                prefsStatus.value)
        }
    }

    fun saveUserConnection(status: Boolean) {
        viewModelScope.launch {
            repo.saveUserConnection(status)
        }
    }

    fun saveToken(token: String, expire: String) {
        viewModelScope.launch {
            repo.saveToken(token, expire)
        }
    }

    //asynchronous retrieving of preferences value from dataStore (just in case...)
    suspend fun getPrefs(): Triple<Int, Boolean, Boolean> {
        return repo.getPrefs()
    }
    suspend fun getUserConnection(): Boolean {
        return repo.getUserConnection()
    }
    suspend fun getToken(): Pair<String, String> {
        return repo.getToken()
    }
}

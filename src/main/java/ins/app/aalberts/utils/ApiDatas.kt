/*
 * Holds the online status as observable LiveData, and an access token with its expiry as plain
 * strings, in a ViewModel that outlives configuration changes.
 */
package ins.app.aalberts.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ApiDatas : ViewModel() {

    // Is in online ?
    private val _online = MutableLiveData<Boolean>()
    val online: LiveData<Boolean> get() = _online
    fun setOnline(status:Boolean) {
        // Assigning value must happen on the main thread.
        _online.value = status
    }
    // Token access
    private var token = ""
    private var tokenExp = ""
    fun setToken(value: String,expire: String) {
        this.token = value
        this.tokenExp = expire
    }
    fun getToken(): Pair<String,String> {
        return Pair(token,tokenExp)
    }
}

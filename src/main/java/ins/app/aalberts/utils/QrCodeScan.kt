/*
 * Holds the latest tracer and asset strings as LiveData. Each one can be replaced on its own, and
 * both start empty so observers get a value at once.
 */
package ins.app.aalberts.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class QrCodeScan: ViewModel() {
    private val _tracer = MutableLiveData<String>()
    val tracer: LiveData<String> = _tracer
    private val _asset = MutableLiveData<String>()
    val asset: LiveData<String> = _asset

    init {
        _tracer.value = ""
        _asset.value = ""
    }

    fun setTracer(value: String) {
        _tracer.value = value
    }

    fun setAsset(value: String) {
        _asset.value = value
    }
}

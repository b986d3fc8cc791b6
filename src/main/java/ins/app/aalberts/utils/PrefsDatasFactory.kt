/*
 * Builds PrefsDatas around the given repository for a ViewModelProvider; asking for any other
 * class throws IllegalArgumentException.
 */
package ins.app.aalberts.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PrefsDatasFactory(private val repository: PrefsRepository): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(PrefsDatas::class.java)) {
                return PrefsDatas(repository) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
}

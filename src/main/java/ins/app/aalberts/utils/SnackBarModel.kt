/*
 * Holds a snackbar's visibility flag and message as plain mutable fields.
 */
package ins.app.aalberts.utils

import androidx.lifecycle.ViewModel

/**
 * ViewModel to manage the state for displaying SnackBars.
 */
class SnackBarModel : ViewModel() {
    var snackBarShow = false
    var snackBarMessage = ""
}

/*
 * Appends timestamped lines to a text file in the app's internal files directory and can trim,
 * delete, rename or export that file. The file and its name live in top-level variables shared by
 * every instance, so onAttach must run before any other call to set them. addLog trims the file
 * when it exceeds maxLogSize, then appends. exportLogsToDownloads copies the file to the public
 * Downloads folder, by direct file copy before Android 10 and through MediaStore from then on.
 * Errors are printed, not thrown.
 */
package ins.lib.aalberts.logs

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import ins.app.aalberts.R
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

class HiddenFragmentLogs : Fragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The app name until changeFile names another file; that name then holds for all
        // instances, also those attached later.
        logFileName = runCatching { logFileName }.getOrElse { resources.getString(R.string.app_name) }
        logFile = File(context.filesDir, "${logFileName}.txt")
    }
    fun addLog(tag:String, message:String){
        try{
            // The size is checked before writing, so the file can pass the limit by one entry
            // until the next call trims it.
            if (logFile.exists() && logFile.length() > maxLogSize){//trim the log file size
                trimLogFile()
            }
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault()).format(Date())
            val logMessage = "$timestamp [$tag]: $message\n"
            //write data to the log file
            FileOutputStream(logFile,true).bufferedWriter().use{ writer->
                writer.write(logMessage)
            }
        }catch (e:Exception){
            println("Failed to write to log file : $e")
        }
    }
    private fun trimLogFile() {
        try {
            val lines = logFile.readLines()
            if (lines.size > 1) {
                val trimIndex = (lines.size * 0.80).toInt() // 20% of log file lines get trimmed
                // readLines drops line ends, so the lines are rejoined and a final newline is
                // added so the next append starts on its own line.
                val trimmedContent = lines.subList(lines.size - trimIndex, lines.size).joinToString("\n") + "\n"
                logFile.writeText(trimmedContent)
            }
        }catch (e:Exception){
            println("Failed to trim log file : $e")
        }
    }
    fun exportLogsToDownloads(): Boolean {
        if (!logFile.exists()) {
            println("Log file does not exist, nothing to export.")
            return false
        }
        //format date
        val timestamp = Instant.now()
            .atZone(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"))
        val exportFileName = "${logFileName}_${timestamp}.txt"
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Android 9 and below: Direct file copy
                val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (!downloadsDir.exists()) downloadsDir.mkdirs()
                val exportedFile = File(downloadsDir, exportFileName)
                // overwrite replaces an earlier export with the same name, made within the same
                // second.
                logFile.copyTo(exportedFile, overwrite = true)
            } else {
                // Android 10+ : Use MediaStore API
                val resolver = context?.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, exportFileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                }
                val uri = resolver?.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                // resolver is null when the fragment is not attached to a context.
                if (resolver == null || uri == null){
                    println("MediaStore URI is null.")
                    return false
                }
                val outputStream = resolver.openOutputStream(uri)
                if ( outputStream == null){
                    println("Failed to get output stream.")
                    return false
                }
                // use closes both streams even when the copy throws.
                outputStream.use { output ->
                    FileInputStream(logFile).use { input ->
                        input.copyTo(output)
                    }
                }
            }
            println("Logs successfully exported to Download folder.")
            return true
        } catch (e: Exception) {
            println("Failed to export log file : $e")
        }
        return false
    }
    // Clears the current log file
    fun clearLogs() {
        // The next addLog opens the file for append, which creates it again.
        if (logFile.exists()) logFile.delete()
    }
    fun changeFile(newFileName: String) {
        // Updates the shared variables, so every instance and every later attach use the new file;
        // the old file is left in place.
        logFileName = newFileName
        logFile = File(context?.filesDir, "$logFileName.txt")
    }
}

/*
 * Checks the app's text log: what an API call writes, the export to the Downloads collection, the
 * confirmed clear, a renamed log file, and trimming past 500 KB. Downloads plays MediaStore's part
 * by keeping exported files in the cache folder. main and the logs screen start lazily, only once
 * a test asks for them.
 */
package ins.app.aalberts

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import ins.app.aalberts.Host.awaitAnswer
import ins.app.aalberts.Host.click
import ins.app.aalberts.Host.context
import ins.app.aalberts.Host.dialogMessage
import ins.app.aalberts.Host.open
import ins.app.aalberts.Host.press
import ins.app.aalberts.Host.screen
import ins.app.aalberts.Host.type
import ins.app.aalberts.fragment.LogsFrag
import ins.app.aalberts.fragment.StatusTracer
import ins.lib.aalberts.logs.HelperLogs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

// The app's log
@RunWith(RobolectricTestRunner::class)
class LogsTest : ServerTest() {
    /**
     * Lazy, so the activity starts inside the test, after ServerTest has set up the server and
     * login.
     */
    private val main by lazy { Host.startLoggedIn() }
    /**
     * The default log file is the app name plus .txt in the files folder.
     */
    private val log get() = File(context.filesDir, "${context.getString(R.string.app_name)}.txt")
    private val logs by lazy { open(main, R.id.logs); screen<LogsFrag>(main) }

    /** A device's MediaStore Downloads collection, which Robolectric lacks: files in cache/Download. */
    class Downloads : ContentProvider() {
        /**
         * Created on each access, so openFile always has a folder to write into.
         */
        val folder get() = File(context!!.cacheDir, "Download").apply { mkdirs() }
        override fun onCreate() = true
        /**
         * The new item's URI ends in its display name, which openFile then uses as the file name.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        /**
         * parseMode turns the requested mode string into the flags the descriptor opens with.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(folder, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun `API calls are logged with their time, and export copies the log to Downloads`() {
        val page = screen<StatusTracer>(main)
        type(page, R.id.Sn_scanned, "ab12cd34")
        click(page, R.id.checkTracer)
        awaitAnswer()
        press(AlertDialog.BUTTON_POSITIVE)
        val lines = log.readLines()
        // The timestamp is yyyy-MM-dd HH:mm:ss, followed by the screen's tag in brackets.
        val stamp = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"
        assertTrue(lines.any { it.matches(Regex("$stamp \\[StatusTracer]: Api call : statut_tracer")) })
        // The logged result names the tracer upper-cased, as the server answered.
        assertTrue(lines.any { it.matches(Regex("$stamp \\[StatusTracer]: Api result : Tracer AB12CD34")) })

        // Registered under MediaStore's authority before the click, so the export's resolver calls
        // land in Downloads.
        val downloads = Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
        // The exported copy must equal the log as it stood before the click.
        val before = log.readText()
        click(logs, R.id.downloadLogs)
        assertEquals(main.getString(R.string.logs_export_success), dialogMessage())
        // single fails unless exactly one file was written.
        val exported = downloads.folder.listFiles()!!.single()
        assertTrue(exported.name.matches(Regex("Tracer Pairing_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.txt")))
        assertEquals(before, exported.readText())
    }

    @Test
    fun `clear asks first, and only yes empties the log`() {
        HelperLogs.addLog(main, "Test", "kept")
        click(logs, R.id.clearLogs)
        assertEquals(main.getString(R.string.confirm_clear_log), dialogMessage())
        // No leaves the log as it is and reports logs_clear_fail; the line added above is still
        // there afterwards.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(main.getString(R.string.logs_clear_fail), dialogMessage())
        press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(log.readText().contains("[Test]: kept"))

        click(logs, R.id.clearLogs)
        // Yes empties the log, after which the clear writes its own line, the only one left.
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(main.getString(R.string.logs_clear_success), dialogMessage())
        assertTrue(log.readLines().single().endsWith("[LogsFrag]: Logs cleared successfully"))
    }

    @Test
    fun `a file named by changeFile stays in use when another activity logs`() {
        // changeFile renames the log for the whole app, not just for main, as the other activity's
        // log shows.
        HelperLogs.changeFile(main, "shift 2")
        try {
            HelperLogs.addLog(Robolectric.buildActivity(MainActivity::class.java).setup().get(), "Test", "later")
            assertTrue(File(context.filesDir, "shift 2.txt").readText().endsWith("[Test]: later\n"))
        } finally {
            // Restored in finally, so later tests in this JVM write to the default file even if
            // the check fails.
            HelperLogs.changeFile(main, context.getString(R.string.app_name))
        }
    }

    @Test
    fun `past 500 KB the log drops its oldest fifth of lines`() {
        HelperLogs.addLog(main, "Test", "first")
        // Each line is 10 characters, 90 x's and a newline, so 101 bytes. 6000 lines make 606,000
        // bytes, past 500 KB, and this write also replaces the "first" line.
        log.writeText((1..6000).joinToString("") { "line %04d %s\n".format(it, "x".repeat(90)) })
        HelperLogs.addLog(main, "Test", "newest")
        val lines = log.readLines()
        assertEquals(4801, lines.size)
        assertTrue(lines.first().startsWith("line 1201 "))
        assertTrue(lines.last().endsWith("[Test]: newest"))
    }
}

/*
 * Size limit and log file state shared by all log fragments.
 */
@file:JvmName("HiddenFragmentLogsKt")

package ins.lib.aalberts.logs

import java.io.File

internal const val maxLogSize = 500 * 1024 // 500 KB limit
internal lateinit var logFile: File
internal lateinit var logFileName:String

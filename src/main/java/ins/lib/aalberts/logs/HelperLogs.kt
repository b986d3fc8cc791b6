package ins.lib.aalberts.logs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object HelperLogs{
    /**
     * Same pattern as the dialog helper with tag "logs". commitNow ensures onAttach has set
     * logFile before any call uses it.
     */
    private fun logs(activity: FragmentActivity): HiddenFragmentLogs{
        val fragmentTag = "logs"
        val fragmentManager = activity.supportFragmentManager
        val existingFragment : Fragment? = fragmentManager.findFragmentByTag(fragmentTag)
        return (existingFragment ?: run{
            //if trying to log data with other activity
            //create & hold a logs_obj, and remove it when closing the app
            val newFragment = HiddenFragmentLogs()
            fragmentManager.beginTransaction().add(newFragment,fragmentTag).commitNow()
            newFragment
        }) as HiddenFragmentLogs
    }
    fun addLog(activity: FragmentActivity,tag:String,message:String){
        logs(activity).addLog(tag,message)
    }
    fun exportLogsToDownloads(activity: FragmentActivity): Boolean{
        return logs(activity).exportLogsToDownloads()
    }
    fun clearLogs(activity: FragmentActivity){
        logs(activity).clearLogs()
    }
    /**
     * The new name applies to every later call, because logFile is shared at file level.
     */
    fun changeFile(activity: FragmentActivity,newFileName:String){
        logs(activity).changeFile(newFileName)
    }
}


/*
how to use method
HelperLogs.addLog(this,"message title","message content")
HelperLogs.exportLogsToDownloads(this)
HelperLogs.clearLogs(this)
HelperLogs.changeFile(this,"new log file name")
*/

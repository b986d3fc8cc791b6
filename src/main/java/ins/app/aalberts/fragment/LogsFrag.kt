/*
 * Screen for exporting or clearing the app's logs, with each outcome shown in an information
 * dialog. Both actions go through HelperLogs and also write a log entry. Clearing first asks for
 * confirmation. The host is kept as a navigator between attach and detach, and each resume uses it
 * to set the screen title and status.
 */
package ins.app.aalberts.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ins.app.aalberts.R
import ins.app.aalberts.databinding.LogsLayoutBinding
import ins.lib.aalberts.dialog.HelperDialog
import ins.lib.aalberts.logs.HelperLogs

class LogsFrag:Fragment(R.layout.logs_layout) {
    private lateinit var binding: LogsLayoutBinding
    private var navigator: ViewPagerNavigation? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves navigator null when the host is not a ViewPagerNavigation, so the
        // onResume calls simply do nothing.
        navigator = context as? ViewPagerNavigation
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned here, before onViewCreated reads it to attach the click
        // listeners.
        binding = LogsLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 显示消息弹窗
     */
    private fun show(message:String){
        HelperDialog.show(requireActivity(),getString(R.string.information), message, true, false, getString(R.string.ok))
    }

    /**
     * 显示确认弹窗
     */
    private fun showConfirm(onConfirm:(Boolean)->Unit){
        HelperDialog.show(requireActivity(),getString(R.string.warning), getString(R.string.confirm_clear_log), false, true,
            getString(R.string.yes), getString(R.string.no), false) {
            onConfirm(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.downloadLogs.setOnClickListener {
            // The Boolean result of the export picks both the log text and the dialog message.
            if(HelperLogs.exportLogsToDownloads(requireActivity())){
                HelperLogs.addLog(requireActivity(),"LogsFrag","Logs exported successfully")
                show(getString(R.string.logs_export_success))
            }else{
                HelperLogs.addLog(requireActivity(),"LogsFrag","Failed to export logs")
                show(getString(R.string.logs_export_fail))
            }
        }
        binding.clearLogs.setOnClickListener {
            showConfirm {
                if(it){
                    HelperLogs.clearLogs(requireActivity())
                    // The entry is written after clearing, so it stays in the emptied log.
                    HelperLogs.addLog(requireActivity(),"LogsFrag","Logs cleared successfully")
                    show(getString(R.string.logs_clear_success))
                }else{
                    // Declining the confirmation leaves the logs untouched and shows the
                    // clear-failure message.
                    show(getString(R.string.logs_clear_fail))
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        navigator?.setScreenName(getString(R.string.menu_logs), false)
        navigator?.setStatusInfo("", false)
    }
}

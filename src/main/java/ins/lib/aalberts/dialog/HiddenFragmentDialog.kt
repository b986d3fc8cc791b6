/*
 * A view-less fragment that owns at most one AlertDialog, built from a custom layout, and sets it
 * up for confirm, yes/no or loading use. show either inflates a fresh dialog or, while one is
 * still showing, only swaps its title and message. In both cases it then calls refreshDialog to
 * set the buttons, progress bar and click handlers. The dismiss listener nulls the dialog, so the
 * next show builds a new one. onAttach must have run first because show reads appActivity, and
 * onDestroy closes any open dialog.
 */
package ins.lib.aalberts.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import ins.app.aalberts.R

class HiddenFragmentDialog : Fragment() {
    private var titleTextView: TextView? = null
    private var messageTextView: TextView? = null
    private var progressBarView: View? = null
    private var dialog: AlertDialog? = null
    private lateinit var appContext: Context
    private lateinit var appActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
        appActivity = context as Activity
    }
    fun show(title: String,
             message: String,
             isConfirmable: Boolean = false,
             isYesNo: Boolean = false,
             positiveMSG: String = "OK",
             negativeMSG: String = "Cancel",
             closeOnClick: Boolean = true,
             onConfirm: ((Boolean) -> Unit)? = null){
        //avoid show popup if activity is not available
        if(appActivity.isFinishing) return
        if(appActivity.isDestroyed) return
        //create or refresh popup
        if(dialog == null || !dialog!!.isShowing){
            // Inflated with no parent because the AlertDialog supplies the window it lives in; the
            // view references kept here are reused by later calls while this dialog is showing.
            val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_dialog_layout, null)
            messageTextView = popupView.findViewById(R.id.dialog_message)
            messageTextView?.text = message
            titleTextView = popupView.findViewById(R.id.dialog_title)
            titleTextView?.text = title
            // OR-ing in the flag underlines the title while keeping its other paint flags.
            titleTextView?.paintFlags = titleTextView?.paintFlags!! or Paint.UNDERLINE_TEXT_FLAG
            progressBarView = popupView.findViewById(R.id.progress_bar)
            // Both buttons get placeholder text and no listener only so that they exist;
            // refreshDialog sets their real text, handlers and visibility. setCancelable(false)
            // means back or an outside touch never closes it, so only the button handlers or
            // dismiss do.
            dialog = AlertDialog.Builder(requireContext())
                .setView(popupView)
                .setCancelable(false)
                .setOnDismissListener { dialog = null; messageTextView = null }
                .setPositiveButton("placeholder",null)
                .setNegativeButton("placeholder",null)
                .create()
            dialog?.window?.setBackgroundDrawableResource(R.drawable.button_background)
            // The dialog must be shown before refreshDialog, because getButton returns null until
            // then and every button change would be skipped.
            dialog?.show()
        }else{
            //text change only (same popup window)
            titleTextView?.text = title
            messageTextView?.text = message
        }
        //may change with same dialog_obj
        refreshDialog(positiveMSG,negativeMSG,isConfirmable,isYesNo,closeOnClick,onConfirm)
    }
    private fun refreshDialog(positiveMSG: String,
                              negativeMSG: String,
                              isConfirmable: Boolean,
                              isYesNo: Boolean,
                              closeOnClick : Boolean,
                              onConfirm : ((Boolean)-> Unit)? = null){
        //dialog_obj buttons
        val positiveButton = dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
        val negativeButton = dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
        if(isYesNo){//yes + no
            positiveButton?.text = positiveMSG
            // A listener set on the button itself replaces the dialog's own auto-dismiss, so
            // closeOnClick alone decides whether it closes.
            positiveButton?.setOnClickListener { onConfirm?.invoke(true); if(closeOnClick) dismiss() }
            negativeButton?.text = negativeMSG
            negativeButton?.setOnClickListener { onConfirm?.invoke(false); if(closeOnClick) dismiss() }
            positiveButton?.visibility = View.VISIBLE
            negativeButton?.visibility = View.VISIBLE
            progressBarView?.visibility = View.GONE
        }else if(isConfirmable){//ok
            positiveButton?.text = positiveMSG
            positiveButton?.setOnClickListener {onConfirm?.invoke(true);  if(closeOnClick)  dismiss() }
            positiveButton?.visibility = View.VISIBLE
            negativeButton?.visibility = View.GONE
            progressBarView?.visibility = View.GONE
        }else{//cancel or loading
            positiveButton?.visibility = View.GONE
            negativeButton?.visibility = View.GONE
            progressBarView?.visibility = View.VISIBLE
        }

    }
    // A popup left showing would leak its window when the activity goes
    override fun onDestroy() {
        super.onDestroy()
        dismiss()
    }
    fun dismiss(){
        dialog?.dismiss()
    }
}

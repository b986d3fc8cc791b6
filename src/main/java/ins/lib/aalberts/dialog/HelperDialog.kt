package ins.lib.aalberts.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/*
how to use method :
1)
//Confirm popup
HelperDialog.show(
    activity,
    title = "Confirm Yourself",
    message = "Do you really want to exit?",
    isConfirmable  = true,
    closeOnClick = true,
    onConfirm = { activity.finish() }
)
2)
//YesOrNo popup
HelperDialog.show(
    activity,
    title = "Quit",
    message = "Do you really want to exit?",
    isYesNo        = true,
    onConfirm = { activity.finish() }
)
3)
//Loading popup
HelperDialog.show(
    activity,
    title = "Checking Files",
    message = "please wait...",
    closeOnClick = false
)
//manually close loading popup
HelperDialog.dismiss(activity)
*/
object  HelperDialog{
    /**
     * Returns this activity's single headless fragment tagged "dialog", creating it on first use.
     * The cast throws if another kind of fragment already holds that tag.
     */
    private fun dialog(activity: FragmentActivity): HiddenFragmentDialog{
        //get existed dialog_obj
        val fragmentTag = "dialog"
        val fragmentManager = activity.supportFragmentManager
        val existingFragment : Fragment? = fragmentManager.findFragmentByTag(fragmentTag)
        return (existingFragment ?: run {
            //if trying to show a new dialog with other activity
            //create & hold a dialog_obj, and remove it when closing the app
            val newFragment = HiddenFragmentDialog()
            // commitNow attaches synchronously, so onAttach has set the activity before show runs.
            // With a plain commit the lateinit fields would still be unset.
            fragmentManager.beginTransaction().add(newFragment,fragmentTag).commitNow()
            newFragment
        }) as HiddenFragmentDialog
    }
    fun show(activity: FragmentActivity,
             title: String,
             message: String,
             isConfirmable: Boolean = false,
             isYesNo: Boolean = false,
             positiveMSG: String = activity.getString(android.R.string.ok),
             negativeMSG: String = activity.getString(android.R.string.cancel),
             closeOnClick : Boolean = true,
             onConfirm : ((Boolean)-> Unit)? = null
    ){
        // Every call reuses one fragment, so a show while a popup is visible only updates its text
        // and buttons.
        dialog(activity).show(title,message,isConfirmable,isYesNo,positiveMSG,negativeMSG,closeOnClick,onConfirm)
    }
    fun dismiss(activity: FragmentActivity){
        dialog(activity).dismiss()
    }
}

/*
 * Gives typed access to the custom dialog layout's title, message and circular progress indicator.
 * inflate inflates the layout and passes the view to bind; bind can also wrap a view already
 * inflated from that layout. The private constructor means bind is the only way an instance is
 * built.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import ins.app.aalberts.R;

public final class CustomDialogLayoutBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView dialogMessage;
    public final TextView dialogTitle;
    public final CircularProgressIndicator progressBar;

    private CustomDialogLayoutBinding(ConstraintLayout rootView, TextView dialogMessage, TextView dialogTitle, CircularProgressIndicator progressBar) {
        this.rootView = rootView;
        this.dialogMessage = dialogMessage;
        this.dialogTitle = dialogTitle;
        this.progressBar = progressBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CustomDialogLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached and added to parent by hand, so the returned root
     * is the layout's own view. parent must be non-null when attachToParent is true.
     */
    public static CustomDialogLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is updated before each lookup so that, on the first null child, the exception names that
     * view's resource. Later views are not checked once one is missing.
     */
    public static CustomDialogLayoutBinding bind(View rootView) {
        int id = R.id.dialog_message;
        TextView dialogMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (dialogMessage != null) {
            id = R.id.dialog_title;
            TextView dialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle != null) {
                id = R.id.progress_bar;
                CircularProgressIndicator progressBar = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
                if (progressBar != null) {
                    return new CustomDialogLayoutBinding((ConstraintLayout) rootView, dialogMessage, dialogTitle, progressBar);
                }
            }
        }
        // getResourceName turns the failing ID back into its package:type/name form for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

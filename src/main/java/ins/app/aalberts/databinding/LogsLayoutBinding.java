/*
 * Gives typed access to the clearLogs and downloadLogs buttons of the logs layout. inflate builds
 * the view and hands it to bind, which looks up each button by ID before the private constructor
 * stores them alongside the root.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ins.app.aalberts.R;

public final class LogsLayoutBinding implements ViewBinding {
    public final Button clearLogs;
    public final Button downloadLogs;
    private final ConstraintLayout rootView;

    private LogsLayoutBinding(ConstraintLayout rootView, Button clearLogs, Button downloadLogs) {
        this.rootView = rootView;
        this.clearLogs = clearLogs;
        this.downloadLogs = downloadLogs;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static LogsLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToParent false, then calling addView only when asked, keeps the
     * returned root as the logs layout itself, which bind needs for its ConstraintLayout cast.
     */
    public static LogsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.logs_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * When a button is null, id still holds the ID just searched, so the thrown message names
     * exactly that button.
     */
    public static LogsLayoutBinding bind(View rootView) {
        int id = R.id.clearLogs;
        Button clearLogs = (Button) ViewBindings.findChildViewById(rootView, id);
        if (clearLogs != null) {
            id = R.id.downloadLogs;
            Button downloadLogs = (Button) ViewBindings.findChildViewById(rootView, id);
            if (downloadLogs != null) {
                return new LogsLayoutBinding((ConstraintLayout) rootView, clearLogs, downloadLogs);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

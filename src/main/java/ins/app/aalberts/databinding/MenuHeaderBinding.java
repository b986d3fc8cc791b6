/*
 * Binds the navigation menu header layout, whose root is a LinearLayout that also serves as
 * headerLayout, plus the web_site text view. inflate builds the view and passes it to bind, which
 * needs only one child lookup.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ins.app.aalberts.R;

public final class MenuHeaderBinding implements ViewBinding {
    public final LinearLayout headerLayout;
    private final LinearLayout rootView;
    public final TextView webSite;

    private MenuHeaderBinding(LinearLayout rootView, LinearLayout headerLayout, TextView webSite) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.webSite = webSite;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static MenuHeaderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to parent only when asked, after inflation, so parent must be non-null in
     * that case.
     */
    public static MenuHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.menu_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuHeaderBinding bind(View rootView) {
        // headerLayout is the root itself, so this cast both fills the field and checks the root's
        // type. A root that is not a LinearLayout throws ClassCastException before any lookup.
        LinearLayout headerLayout = (LinearLayout) rootView;
        int id = R.id.web_site;
        TextView webSite = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (webSite != null) {
            return new MenuHeaderBinding((LinearLayout) rootView, headerLayout, webSite);
        }
        // Only the web_site lookup can fail, so the message always names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

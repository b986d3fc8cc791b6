/*
 * Binds the main screen layout, whose root is a DrawerLayout holding a navigation view, a toolbar,
 * header and footer frames with their text views, a ViewPager2, a screen container and a version
 * label. inflate builds the view and hands it to bind, which checks every required child by ID and
 * only then calls the private constructor. Any missing child stops the binding with an exception
 * naming it. The root view is stored twice: as rootView for getRoot and as the public drawerView
 * field.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;

import ins.app.aalberts.R;

public final class MainLayoutBinding implements ViewBinding {
    public final ViewPager2 ViewPager;
    public final ConstraintLayout constraintView;
    public final DrawerLayout drawerView;
    public final FrameLayout footer;
    public final TextView footerText;
    public final FrameLayout header;
    public final TextView headerText;
    public final NavigationView navView;
    /**
     * Same object as drawerView; kept private so getRoot can return it typed as DrawerLayout.
     */
    private final DrawerLayout rootView;
    public final FrameLayout screenContainer;
    public final Toolbar toolbar;
    public final TextView versionText;

    private MainLayoutBinding(DrawerLayout rootView, ViewPager2 ViewPager, ConstraintLayout constraintView, DrawerLayout drawerView, FrameLayout footer, TextView footerText, FrameLayout header, TextView headerText, NavigationView navView, FrameLayout screenContainer, Toolbar toolbar, TextView versionText) {
        this.rootView = rootView;
        this.ViewPager = ViewPager;
        this.constraintView = constraintView;
        this.drawerView = drawerView;
        this.footer = footer;
        this.footerText = footerText;
        this.header = header;
        this.headerText = headerText;
        this.navView = navView;
        this.screenContainer = screenContainer;
        this.toolbar = toolbar;
        this.versionText = versionText;
    }

    @Override // androidx.viewbinding.ViewBinding
    public DrawerLayout getRoot() {
        return this.rootView;
    }

    public static MainLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is applied by addView after inflation instead of being passed to inflate, so
     * root stays the DrawerLayout that bind casts. With attachToParent true, parent must not be
     * null.
     */
    public static MainLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order, ViewPager first and versionText last, each nested in the
     * previous null check, so only the first missing view is reported.
     */
    public static MainLayoutBinding bind(View rootView) {
        int id = R.id.ViewPager;
        ViewPager2 ViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
        if (ViewPager != null) {
            id = R.id.constraintView;
            ConstraintLayout constraintView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (constraintView != null) {
                // The drawer is the root itself, not a child, so it needs no lookup and cannot be
                // missing. A root that is not a DrawerLayout fails here with ClassCastException.
                DrawerLayout drawerView = (DrawerLayout) rootView;
                id = R.id.footer;
                FrameLayout footer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (footer != null) {
                    id = R.id.footerText;
                    TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (footerText != null) {
                        id = R.id.header;
                        FrameLayout header = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (header != null) {
                            id = R.id.headerText;
                            TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (headerText != null) {
                                id = R.id.nav_view;
                                NavigationView navView = (NavigationView) ViewBindings.findChildViewById(rootView, id);
                                if (navView != null) {
                                    id = R.id.screen_container;
                                    FrameLayout screenContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (screenContainer != null) {
                                        id = R.id.toolbar;
                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar != null) {
                                            id = R.id.versionText;
                                            TextView versionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (versionText != null) {
                                                // drawerView is passed for both the root and the
                                                // drawerView parameter, so both fields reference the
                                                // same view.
                                                return new MainLayoutBinding(drawerView, ViewPager, constraintView, drawerView, footer, footerText, header, headerText, navView, screenContainer, toolbar, versionText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and id holds that view's ID. For example,
        // if footer is found but footerText is not, id is R.id.footerText and the message names
        // footerText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the splash_screen resource: a logo image inside its LinearLayout plus text views for the
 * app version, the ineo_sense label and the project name. inflate creates the tree and bind
 * collects the five children by id, failing on the first missing one, then builds the final
 * instance. The ConstraintLayout root is stored twice, privately as what getRoot returns and
 * publicly as rootView.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ins.app.aalberts.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView ineoSense;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout logoLayout;

  @NonNull
  public final TextView project;

  /**
   * Refers to the same view as the private root; bind fills it from the root cast rather than an
   * id lookup, so it cannot be missing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  private SplashScreenBinding(@NonNull ConstraintLayout rootLayout, @NonNull TextView appVersion,
      @NonNull TextView ineoSense, @NonNull ImageView logo, @NonNull LinearLayout logoLayout,
      @NonNull TextView project, @NonNull ConstraintLayout rootView) {
    this.rootLayout = rootLayout;
    this.appVersion = appVersion;
    this.ineoSense = ineoSense;
    this.logo = logo;
    this.logoLayout = logoLayout;
    this.project = project;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets a parent supply layout params without adding the view; the
    // addView below attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appVersion;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.ineo_sense;
      TextView ineoSense = ViewBindings.findChildViewById(rootView, id);
      if (ineoSense == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.logo_layout;
      LinearLayout logoLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoLayout == null) {
        break missingId;
      }

      id = R.id.project;
      TextView project = ViewBindings.findChildViewById(rootView, id);
      if (project == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass, so a root that is not a ConstraintLayout
      // yields ClassCastException, not the missing-view error.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      return new SplashScreenBinding((ConstraintLayout) rootView, appVersion, ineoSense, logo,
          logoLayout, project, rootView2);
    }
    // Example: if appVersion and ineo_sense resolve but logo does not, id still holds R.id.logo
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

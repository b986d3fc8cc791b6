/*
 * Binds the status_tracer resource: a text field for the scanned serial, a camera ImageButton, a
 * checkTracer button and a LinearLayout row under the layoutAsset id. The inflate overloads create
 * the tree and delegate to bind, which looks those views up in order and throws on the first
 * missing one; the root doubles as mainPage.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ins.app.aalberts.R;

public final class StatusTracerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText SnScanned;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final Button checkTracer;

  /**
   * Bound to R.id.layoutAsset, the same id the status_asset and pairing_layout bindings use for
   * their row layouts.
   */
  @NonNull
  public final LinearLayout layoutAsset;

  /**
   * Same object as the private root; it is taken from the cast in bind, so it is never the
   * reported missing view.
   */
  @NonNull
  public final ConstraintLayout mainPage;

  private StatusTracerBinding(@NonNull ConstraintLayout rootView, @NonNull EditText SnScanned,
      @NonNull ImageButton cameraButton, @NonNull Button checkTracer,
      @NonNull LinearLayout layoutAsset, @NonNull ConstraintLayout mainPage) {
    this.rootView = rootView;
    this.SnScanned = SnScanned;
    this.cameraButton = cameraButton;
    this.checkTracer = checkTracer;
    this.layoutAsset = layoutAsset;
    this.mainPage = mainPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusTracerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusTracerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so a parent can supply layout params; with attachToParent true a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.status_tracer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusTracerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Sn_scanned;
      EditText SnScanned = ViewBindings.findChildViewById(rootView, id);
      if (SnScanned == null) {
        break missingId;
      }

      id = R.id.camera_button;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.checkTracer;
      Button checkTracer = ViewBindings.findChildViewById(rootView, id);
      if (checkTracer == null) {
        break missingId;
      }

      id = R.id.layoutAsset;
      LinearLayout layoutAsset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAsset == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child was found.
      ConstraintLayout mainPage = (ConstraintLayout) rootView;

      return new StatusTracerBinding((ConstraintLayout) rootView, SnScanned, cameraButton,
          checkTracer, layoutAsset, mainPage);
    }
    // Example: a layout lacking checkTracer leaves id at R.id.checkTracer, so the message names
    // that view, and layoutAsset is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

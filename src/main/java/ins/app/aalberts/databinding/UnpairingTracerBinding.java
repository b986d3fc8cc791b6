/*
 * Binds the views of the unpairing_tracer layout to typed fields. inflate creates the layout and
 * then delegates to bind, which checks the required children in a fixed order. bind returns an
 * instance only when every one of them is found; otherwise it throws an exception naming the first
 * absent ID. The layout has the same shape as the asset unpairing screen, but it has its own input
 * field and button IDs.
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

public final class UnpairingTracerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText SnScanned;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final LinearLayout layoutAsset;

  /**
   * Refers to the root view itself, since bind assigns it by casting rootView rather than by an ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout mainPage;

  @NonNull
  public final Button unpairingTracer;

  private UnpairingTracerBinding(@NonNull ConstraintLayout rootView, @NonNull EditText SnScanned,
      @NonNull ImageButton cameraButton, @NonNull LinearLayout layoutAsset,
      @NonNull ConstraintLayout mainPage, @NonNull Button unpairingTracer) {
    this.rootView = rootView;
    this.SnScanned = SnScanned;
    this.cameraButton = cameraButton;
    this.layoutAsset = layoutAsset;
    this.mainPage = mainPage;
    this.unpairingTracer = unpairingTracer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnpairingTracerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnpairingTracerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is built against parent without being attached, which lets parent provide layout
    // parameters; the explicit addView then requires parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.unpairing_tracer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnpairingTracerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so a break leaves id pointing at the view that was
    // missing, and the lookups after it are skipped.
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

      id = R.id.layoutAsset;
      LinearLayout layoutAsset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAsset == null) {
        break missingId;
      }

      // This needs no ID check, but it throws ClassCastException when the root is not a
      // ConstraintLayout.
      ConstraintLayout mainPage = (ConstraintLayout) rootView;

      id = R.id.unpairingTracer;
      Button unpairingTracer = ViewBindings.findChildViewById(rootView, id);
      if (unpairingTracer == null) {
        break missingId;
      }

      return new UnpairingTracerBinding((ConstraintLayout) rootView, SnScanned, cameraButton,
          layoutAsset, mainPage, unpairingTracer);
    }
    // Only a failed lookup reaches this line; the resource name makes the message readable instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the pairing_layout resource: a text field for the scanned
 * asset and one for the serial, a camera button beside each, the two row layouts around them and
 * the pairing button. Both inflate overloads build the view tree and pass it to bind, which looks
 * up every required child and creates the instance in one step. Once built, every field is final
 * and non-null, so callers need no further lookups.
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

public final class PairingLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText AssetScanned;

  @NonNull
  public final EditText SnScanned;

  @NonNull
  public final ImageButton cameraButtonAsset;

  @NonNull
  public final ImageButton cameraButtonTracer;

  @NonNull
  public final LinearLayout layoutAsset;

  @NonNull
  public final LinearLayout layoutTracer;

  /**
   * Not looked up by id: bind sets it to the same ConstraintLayout object as the private root, so
   * it can never be the view reported as missing.
   */
  @NonNull
  public final ConstraintLayout mainPage;

  @NonNull
  public final Button pairing;

  private PairingLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull EditText AssetScanned,
      @NonNull EditText SnScanned, @NonNull ImageButton cameraButtonAsset,
      @NonNull ImageButton cameraButtonTracer, @NonNull LinearLayout layoutAsset,
      @NonNull LinearLayout layoutTracer, @NonNull ConstraintLayout mainPage,
      @NonNull Button pairing) {
    this.rootView = rootView;
    this.AssetScanned = AssetScanned;
    this.SnScanned = SnScanned;
    this.cameraButtonAsset = cameraButtonAsset;
    this.cameraButtonTracer = cameraButtonTracer;
    this.layoutAsset = layoutAsset;
    this.layoutTracer = layoutTracer;
    this.mainPage = mainPage;
    this.pairing = pairing;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PairingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false; a parent, when given, only supplies layout params for the
    // root, and the addView below does the attaching. An attachToParent of true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pairing_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairingLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Asset_scanned;
      EditText AssetScanned = ViewBindings.findChildViewById(rootView, id);
      if (AssetScanned == null) {
        break missingId;
      }

      id = R.id.Sn_scanned;
      EditText SnScanned = ViewBindings.findChildViewById(rootView, id);
      if (SnScanned == null) {
        break missingId;
      }

      id = R.id.camera_button_asset;
      ImageButton cameraButtonAsset = ViewBindings.findChildViewById(rootView, id);
      if (cameraButtonAsset == null) {
        break missingId;
      }

      id = R.id.camera_button_tracer;
      ImageButton cameraButtonTracer = ViewBindings.findChildViewById(rootView, id);
      if (cameraButtonTracer == null) {
        break missingId;
      }

      id = R.id.layoutAsset;
      LinearLayout layoutAsset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAsset == null) {
        break missingId;
      }

      id = R.id.layoutTracer;
      LinearLayout layoutTracer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTracer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // earlier lookups succeeded.
      ConstraintLayout mainPage = (ConstraintLayout) rootView;

      id = R.id.pairing;
      Button pairing = ViewBindings.findChildViewById(rootView, id);
      if (pairing == null) {
        break missingId;
      }

      return new PairingLayoutBinding((ConstraintLayout) rootView, AssetScanned, SnScanned,
          cameraButtonAsset, cameraButtonTracer, layoutAsset, layoutTracer, mainPage, pairing);
    }
    // Example: if Asset_scanned is found but Sn_scanned is not, id still holds R.id.Sn_scanned
    // here, so the message names that view; only the first missing id is ever reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

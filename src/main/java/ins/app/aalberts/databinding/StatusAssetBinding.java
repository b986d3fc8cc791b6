/*
 * Binds the status_asset resource: a text field for the scanned asset, a camera ImageButton, a
 * checkAsset button and the LinearLayout row around them. inflate creates the tree and bind looks
 * up those four children in order, then wraps them with the root, which also serves as mainPage.
 * The instance never changes and every field is non-null once built.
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

public final class StatusAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText AssetScanned;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final Button checkAsset;

  @NonNull
  public final LinearLayout layoutAsset;

  /**
   * Not an id lookup: bind assigns the root itself, so mainPage and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout mainPage;

  private StatusAssetBinding(@NonNull ConstraintLayout rootView, @NonNull EditText AssetScanned,
      @NonNull ImageButton cameraButton, @NonNull Button checkAsset,
      @NonNull LinearLayout layoutAsset, @NonNull ConstraintLayout mainPage) {
    this.rootView = rootView;
    this.AssetScanned = AssetScanned;
    this.cameraButton = cameraButton;
    this.checkAsset = checkAsset;
    this.layoutAsset = layoutAsset;
    this.mainPage = mainPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; addView does the attaching and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.status_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusAssetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.Asset_scanned;
      EditText AssetScanned = ViewBindings.findChildViewById(rootView, id);
      if (AssetScanned == null) {
        break missingId;
      }

      // Uses the camera_button id, which status_tracer also looks up; pairing_layout instead uses
      // the separate camera_button_asset and camera_button_tracer ids.
      id = R.id.camera_button;
      ImageButton cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.checkAsset;
      Button checkAsset = ViewBindings.findChildViewById(rootView, id);
      if (checkAsset == null) {
        break missingId;
      }

      id = R.id.layoutAsset;
      LinearLayout layoutAsset = ViewBindings.findChildViewById(rootView, id);
      if (layoutAsset == null) {
        break missingId;
      }

      ConstraintLayout mainPage = (ConstraintLayout) rootView;

      return new StatusAssetBinding((ConstraintLayout) rootView, AssetScanned, cameraButton,
          checkAsset, layoutAsset, mainPage);
    }
    // Example: with Asset_scanned and camera_button present but checkAsset absent, id is
    // R.id.checkAsset here and the exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the unpairing_asset layout so callers do not repeat
 * lookups. Callers either call inflate, which builds the layout and passes its root to bind, or
 * call bind on a view tree they already have. bind looks up each required child in turn and either
 * returns a filled instance or throws, naming the first view it could not find. All fields are
 * final and set once in the private constructor.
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

public final class UnpairingAssetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText AssetScanned;

  @NonNull
  public final ImageButton cameraButton;

  @NonNull
  public final LinearLayout layoutAsset;

  /**
   * This is the same object as rootView: bind casts the root itself instead of searching for a
   * child.
   */
  @NonNull
  public final ConstraintLayout mainPage;

  @NonNull
  public final Button unpairingAsset;

  private UnpairingAssetBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText AssetScanned, @NonNull ImageButton cameraButton,
      @NonNull LinearLayout layoutAsset, @NonNull ConstraintLayout mainPage,
      @NonNull Button unpairingAsset) {
    this.rootView = rootView;
    this.AssetScanned = AssetScanned;
    this.cameraButton = cameraButton;
    this.layoutAsset = layoutAsset;
    this.mainPage = mainPage;
    this.unpairingAsset = unpairingAsset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnpairingAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnpairingAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in but attachToParent is not, so the parent can supply layout
    // parameters while attaching stays a separate step; a non-null parent is therefore needed
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.unpairing_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnpairingAssetBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID searched last, so after a break it identifies the first missing view;
    // the checks stop at that first miss.
    missingId: {
      id = R.id.Asset_scanned;
      // findChildViewById searches below rootView and yields null when no view there has this ID.
      EditText AssetScanned = ViewBindings.findChildViewById(rootView, id);
      if (AssetScanned == null) {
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

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout mainPage = (ConstraintLayout) rootView;

      id = R.id.unpairingAsset;
      Button unpairingAsset = ViewBindings.findChildViewById(rootView, id);
      if (unpairingAsset == null) {
        break missingId;
      }

      return new UnpairingAssetBinding((ConstraintLayout) rootView, AssetScanned, cameraButton,
          layoutAsset, mainPage, unpairingAsset);
    }
    // Reached only through a break; getResourceName turns the numeric ID into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

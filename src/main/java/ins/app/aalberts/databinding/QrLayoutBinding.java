/*
 * Binds the qr_layout resource used around a camera preview: a serial-number text field and
 * confirm button, a back button, the PreviewView inside its FrameLayout, and three controls typed
 * only as View for torch and zoom. inflate builds the tree and hands it to bind, which checks the
 * children in a fixed order and throws on the first one missing. The layout's root appears twice
 * in the instance, once privately for getRoot and once as the public rootView field.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ins.app.aalberts.R;

public final class QrLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final EditText addSn;

  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final FrameLayout frameCameraPreview;

  /**
   * Same object as the private root returned by getRoot; it comes from the root cast in bind, not
   * from an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button scanBack;

  /**
   * Typed as View, so bind accepts any widget under this id and callers only get View methods
   * without casting.
   */
  @NonNull
  public final View torch;

  @NonNull
  public final Button validSn;

  @NonNull
  public final View zoomMinus;

  @NonNull
  public final View zoomPlus;

  private QrLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull EditText addSn,
      @NonNull PreviewView cameraPreview, @NonNull FrameLayout frameCameraPreview,
      @NonNull ConstraintLayout rootView, @NonNull Button scanBack, @NonNull View torch,
      @NonNull Button validSn, @NonNull View zoomMinus, @NonNull View zoomPlus) {
    this.rootLayout = rootLayout;
    this.addSn = addSn;
    this.cameraPreview = cameraPreview;
    this.frameCameraPreview = frameCameraPreview;
    this.rootView = rootView;
    this.scanBack = scanBack;
    this.torch = torch;
    this.validSn = validSn;
    this.zoomMinus = zoomMinus;
    this.zoomPlus = zoomPlus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; with attachToParent
    // true the parent must not be null.
    View root = inflater.inflate(R.layout.qr_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addSn;
      EditText addSn = ViewBindings.findChildViewById(rootView, id);
      if (addSn == null) {
        break missingId;
      }

      id = R.id.cameraPreview;
      PreviewView cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      id = R.id.frameCameraPreview;
      FrameLayout frameCameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (frameCameraPreview == null) {
        break missingId;
      }

      // Named rootView2 because the parameter already uses rootView; it is the same object passed
      // as the first constructor argument.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.scanBack;
      Button scanBack = ViewBindings.findChildViewById(rootView, id);
      if (scanBack == null) {
        break missingId;
      }

      id = R.id.torch;
      View torch = ViewBindings.findChildViewById(rootView, id);
      if (torch == null) {
        break missingId;
      }

      id = R.id.validSn;
      Button validSn = ViewBindings.findChildViewById(rootView, id);
      if (validSn == null) {
        break missingId;
      }

      id = R.id.zoomMinus;
      View zoomMinus = ViewBindings.findChildViewById(rootView, id);
      if (zoomMinus == null) {
        break missingId;
      }

      id = R.id.zoomPlus;
      View zoomPlus = ViewBindings.findChildViewById(rootView, id);
      if (zoomPlus == null) {
        break missingId;
      }

      return new QrLayoutBinding((ConstraintLayout) rootView, addSn, cameraPreview,
          frameCameraPreview, rootView2, scanBack, torch, validSn, zoomMinus, zoomPlus);
    }
    // Example: if addSn and cameraPreview exist but frameCameraPreview does not, id still holds
    // R.id.frameCameraPreview and the exception names it; later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

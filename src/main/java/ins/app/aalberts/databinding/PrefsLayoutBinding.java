/*
 * Binds the prefs_layout resource: a language Spinner, a save button, a select text label and a
 * ConstraintLayout Barrier. The inflate overloads build the view tree and pass it to bind, which
 * requires all four children and wraps them with the root in a final, unchanging instance.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ins.app.aalberts.R;

public final class PrefsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner langChoose;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView selectText;

  /**
   * A Barrier is a ConstraintLayout helper that only positions other views, yet bind still treats
   * it as required and fails if it is absent.
   */
  @NonNull
  public final Barrier topBarrier;

  private PrefsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Spinner langChoose,
      @NonNull Button save, @NonNull TextView selectText, @NonNull Barrier topBarrier) {
    this.rootView = rootView;
    this.langChoose = langChoose;
    this.save = save;
    this.selectText = selectText;
    this.topBarrier = topBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrefsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrefsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.prefs_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrefsLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.langChoose;
      Spinner langChoose = ViewBindings.findChildViewById(rootView, id);
      if (langChoose == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.selectText;
      TextView selectText = ViewBindings.findChildViewById(rootView, id);
      if (selectText == null) {
        break missingId;
      }

      id = R.id.topBarrier;
      Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
      if (topBarrier == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the supplied view is not a ConstraintLayout.
      return new PrefsLayoutBinding((ConstraintLayout) rootView, langChoose, save, selectText,
          topBarrier);
    }
    // Reached only by a break, so id is the first lookup that returned null, in the order
    // langChoose, save, selectText, topBarrier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

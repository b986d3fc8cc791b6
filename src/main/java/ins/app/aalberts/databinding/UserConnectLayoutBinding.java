/*
 * Gives typed access to the views of the user_connect_layout layout: a button, two text fields and
 * a frame. inflate builds the layout and passes it to bind. bind looks up all four views in order
 * and throws, naming the first view it cannot find, so a returned instance always has every field
 * set.
 */
package ins.app.aalberts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ins.app.aalberts.R;

public final class UserConnectLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button connect;

  @NonNull
  public final EditText password;

  @NonNull
  public final LinearLayout userFrame;

  @NonNull
  public final EditText userName;

  private UserConnectLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button connect,
      @NonNull EditText password, @NonNull LinearLayout userFrame, @NonNull EditText userName) {
    this.rootView = rootView;
    this.connect = connect;
    this.password = password;
    this.userFrame = userFrame;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserConnectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserConnectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and then adding the view manually keeps parent's layout parameters while still
    // allowing attachment; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.user_connect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserConnectLayoutBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the ID of the view that was not found, because every lookup
    // sets id before it searches.
    missingId: {
      id = R.id.connect;
      Button connect = ViewBindings.findChildViewById(rootView, id);
      if (connect == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.userFrame;
      LinearLayout userFrame = ViewBindings.findChildViewById(rootView, id);
      if (userFrame == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Unlike the other views, the root is only cast here, so a root that is not a
      // ConstraintLayout fails with ClassCastException even after all lookups have succeeded.
      return new UserConnectLayoutBinding((ConstraintLayout) rootView, connect, password, userFrame,
          userName);
    }
    // This runs only after a failed lookup, and it converts the stored ID into its resource name
    // for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

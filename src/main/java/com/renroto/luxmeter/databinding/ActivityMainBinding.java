/*
 * Gives typed access to the views of the activity_main layout. inflate builds the view tree from
 * that layout and passes its root to bind. bind looks up all thirteen required views by ID and
 * creates the binding only if every one is found; otherwise it throws. Callers then use the public
 * fields, and getRoot returns the top view to pass to setContentView or a parent.
 */
package com.renroto.luxmeter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renroto.luxmeter.R;
import com.google.android.gms.ads.AdView;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Top view of the inflated layout. bind casts it to ConstraintLayout, so a layout whose root is
   * another type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btADSoff;

  @NonNull
  public final Button btReset;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvAvg;

  @NonNull
  public final TextView tvAvgNumbers;

  @NonNull
  public final TextView tvLux;

  @NonNull
  public final TextView tvLuxBottom;

  @NonNull
  public final TextView tvLuxForAutoSize;

  @NonNull
  public final TextView tvMax;

  @NonNull
  public final TextView tvMaxNumbers;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMinNumbers;

  /**
   * Private, so instances only come from bind, after it has checked that every argument is
   * non-null.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull Button btADSoff, @NonNull Button btReset, @NonNull ProgressBar progressBar,
      @NonNull TextView tvAvg, @NonNull TextView tvAvgNumbers, @NonNull TextView tvLux,
      @NonNull TextView tvLuxBottom, @NonNull TextView tvLuxForAutoSize, @NonNull TextView tvMax,
      @NonNull TextView tvMaxNumbers, @NonNull TextView tvMin, @NonNull TextView tvMinNumbers) {
    this.rootView = rootView;
    this.adView = adView;
    this.btADSoff = btADSoff;
    this.btReset = btReset;
    this.progressBar = progressBar;
    this.tvAvg = tvAvg;
    this.tvAvgNumbers = tvAvgNumbers;
    this.tvLux = tvLux;
    this.tvLuxBottom = tvLuxBottom;
    this.tvLuxForAutoSize = tvLuxForAutoSize;
    this.tvMax = tvMax;
    this.tvMaxNumbers = tvMaxNumbers;
    this.tvMin = tvMin;
    this.tvMinNumbers = tvMinNumbers;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, and layout parameters that a parent would
    // supply are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand keeps root as the layout's own top view,
    // which bind needs. Passing true would make inflate return the parent instead. A null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed. A full set of views returns from inside the block, so the code after it runs only
    // when a view is missing.
    missingId: {
      id = R.id.adView;
      AdView adView = rootView.findViewById(id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btADSoff;
      Button btADSoff = rootView.findViewById(id);
      if (btADSoff == null) {
        break missingId;
      }

      id = R.id.btReset;
      Button btReset = rootView.findViewById(id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvAvg;
      TextView tvAvg = rootView.findViewById(id);
      if (tvAvg == null) {
        break missingId;
      }

      id = R.id.tvAvgNumbers;
      TextView tvAvgNumbers = rootView.findViewById(id);
      if (tvAvgNumbers == null) {
        break missingId;
      }

      id = R.id.tvLux;
      TextView tvLux = rootView.findViewById(id);
      if (tvLux == null) {
        break missingId;
      }

      id = R.id.tvLuxBottom;
      TextView tvLuxBottom = rootView.findViewById(id);
      if (tvLuxBottom == null) {
        break missingId;
      }

      id = R.id.tvLuxForAutoSize;
      TextView tvLuxForAutoSize = rootView.findViewById(id);
      if (tvLuxForAutoSize == null) {
        break missingId;
      }

      id = R.id.tvMax;
      TextView tvMax = rootView.findViewById(id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tvMaxNumbers;
      TextView tvMaxNumbers = rootView.findViewById(id);
      if (tvMaxNumbers == null) {
        break missingId;
      }

      id = R.id.tvMin;
      TextView tvMin = rootView.findViewById(id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tvMinNumbers;
      TextView tvMinNumbers = rootView.findViewById(id);
      if (tvMinNumbers == null) {
        break missingId;
      }

      // Every local here is non-null, since any null would have broken out of the block above.
      return new ActivityMainBinding((ConstraintLayout) rootView, adView, btADSoff, btReset,
          progressBar, tvAvg, tvAvgNumbers, tvLux, tvLuxBottom, tvLuxForAutoSize, tvMax,
          tvMaxNumbers, tvMin, tvMinNumbers);
    }
    // Turns the numeric ID left by the failed lookup into its resource name, for example a name
    // ending in "id/tvMin", so the error names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

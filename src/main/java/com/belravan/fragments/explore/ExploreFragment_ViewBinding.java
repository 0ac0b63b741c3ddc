/*
 * Finds the fragment's views by id in source and assigns each one to the matching field of
 * ExploreFragment, then wires three buttons to its tryAgainNI, goToDashboard and tryAgainSWW
 * methods. The constructor needs the fragment's inflated layout root as source. unbind must be
 * called when that view goes away: it clears every field and click listener, so the fragment holds
 * no views afterwards. The three clicked views are kept here only so that unbind can detach their
 * listeners.
 */
package com.belravan.fragments.explore;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravan.R;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Binds the fragment's views and its three clicks (retry without internet, back to the page from
 * an empty search, retry after a failure). Every view is required.
 */
public class ExploreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and unbind; unbind relies on this to detect a second
   * call.
   */
  private ExploreFragment target;

  private View viewTryAgainNI;

  private View viewGoToDashboard;

  private View viewTryAgainSWW;

  @UiThread
  public ExploreFragment_ViewBinding(final ExploreFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.recyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.recommendedGroupsGridView, "field 'recyclerViewSearch'", RecyclerView.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.idLabel1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.idLabel2, "field 'label2'", TextView.class);
    target.label3 = Utils.findRequiredViewAsType(source, R.id.idLabel3, "field 'label3'", TextView.class);
    target.label4 = Utils.findRequiredViewAsType(source, R.id.idLabel4, "field 'label4'", TextView.class);
    target.viewCatalogue = Utils.findRequiredViewAsType(source, R.id.idViewCatalogue, "field 'viewCatalogue'", Button.class);
    target.seeAllFreeGroups = Utils.findRequiredViewAsType(source, R.id.idSeeAllFreeGroups, "field 'seeAllFreeGroups'", Button.class);
    target.featuredRecyclerView = Utils.findRequiredViewAsType(source, R.id.idFeaturedRecyclerView, "field 'featuredRecyclerView'", RecyclerView.class);
    target.comboRecyclerView = Utils.findRequiredViewAsType(source, R.id.idComboRecyclerView, "field 'comboRecyclerView'", RecyclerView.class);
    target.freeRecyclerView = Utils.findRequiredViewAsType(source, R.id.idFreeRecyclerView, "field 'freeRecyclerView'", RecyclerView.class);
    target.freeGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.idFreeGRecyclerView, "field 'freeGroupRecyclerView'", RecyclerView.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.idMainLayout, "field 'normalLayout'", LinearLayout.class);
    target.noSearchResults = Utils.findRequiredViewAsType(source, R.id.idSearchResults, "field 'noSearchResults'", FrameLayout.class);
    target.shimmerLoader = Utils.findRequiredViewAsType(source, R.id.idShimmerLoader, "field 'shimmerLoader'", ShimmerFrameLayout.class);
    target.shimmerSearchLoader = Utils.findRequiredViewAsType(source, R.id.idShimmerSearchLoader, "field 'shimmerSearchLoader'", ShimmerFrameLayout.class);
    target.noInternetLayout = Utils.findRequiredViewAsType(source, R.id.idNoInternetLayout, "field 'noInternetLayout'", FrameLayout.class);
    target.somethingWrong = Utils.findRequiredViewAsType(source, R.id.idSomethingWrong, "field 'somethingWrong'", FrameLayout.class);
    // Views that only take a click are looked up without a type, since setOnClickListener is all
    // that is needed on them.
    view = Utils.findRequiredView(source, R.id.idTryAgainNI, "method 'tryAgainNI'");
    viewTryAgainNI = view;
    // DebouncingOnClickListener ignores a click that arrives in quick succession after the
    // previous one, so a double tap calls tryAgainNI once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainNI();
      }
    });
    view = Utils.findRequiredView(source, R.id.idGoToDashboard, "method 'goToDashboard'");
    viewGoToDashboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToDashboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.idTryAgainSWW, "method 'tryAgainSWW'");
    viewTryAgainSWW = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainSWW();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied into a local before the field is nulled, so the clearing below still
    // reaches the fragment.
    ExploreFragment target = this.target;
    // A second unbind fails with this exception instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSearch = null;
    target.label1 = null;
    target.label2 = null;
    target.label3 = null;
    target.label4 = null;
    target.viewCatalogue = null;
    target.seeAllFreeGroups = null;
    target.featuredRecyclerView = null;
    target.comboRecyclerView = null;
    target.freeRecyclerView = null;
    target.freeGroupRecyclerView = null;
    target.normalLayout = null;
    target.noSearchResults = null;
    target.shimmerLoader = null;
    target.shimmerSearchLoader = null;
    target.noInternetLayout = null;
    target.somethingWrong = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous click handlers.
    viewTryAgainNI.setOnClickListener(null);
    viewTryAgainNI = null;
    viewGoToDashboard.setOnClickListener(null);
    viewGoToDashboard = null;
    viewTryAgainSWW.setOnClickListener(null);
    viewTryAgainSWW = null;
  }
}

/*
 * Binds the slide calendar layout: a LinearLayout root with a header, date and session text views,
 * a sites list, two pager arrow images and an included empty-list view. bind walks these in a
 * fixed order and stops with a NullPointerException at the first absent ID. It wraps the included
 * view in its own EtgEmptyViewListBinding.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class FragmentSlideCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allContainer;

  @NonNull
  public final TextView availableSessions;

  @NonNull
  public final TextView dateExam;

  /**
   * Holds the nested binding for the included empty view, not the view itself.
   */
  @NonNull
  public final EtgEmptyViewListBinding emptyRvView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final RecyclerView listSites;

  @NonNull
  public final ImageView nextPagerItem;

  @NonNull
  public final ImageView prevPagerItem;

  private FragmentSlideCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout allContainer, @NonNull TextView availableSessions,
      @NonNull TextView dateExam, @NonNull EtgEmptyViewListBinding emptyRvView,
      @NonNull LinearLayout headerContainer, @NonNull RecyclerView listSites,
      @NonNull ImageView nextPagerItem, @NonNull ImageView prevPagerItem) {
    this.rootView = rootView;
    this.allContainer = allContainer;
    this.availableSessions = availableSessions;
    this.dateExam = dateExam;
    this.emptyRvView = emptyRvView;
    this.headerContainer = headerContainer;
    this.listSites = listSites;
    this.nextPagerItem = nextPagerItem;
    this.prevPagerItem = prevPagerItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlideCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlideCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the LinearLayout root. When attachToParent is
    // true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_slide_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlideCalendarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is the root itself, so allContainer and rootView are the same object. This
      // cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than a missing-ID error.
      LinearLayout allContainer = (LinearLayout) rootView;

      id = R.id.available_sessions;
      TextView availableSessions = rootView.findViewById(id);
      if (availableSessions == null) {
        break missingId;
      }

      id = R.id.date_exam;
      TextView dateExam = rootView.findViewById(id);
      if (dateExam == null) {
        break missingId;
      }

      // The included view is first found as a plain View and checked for null here. A missing
      // include is therefore reported under this ID before any nested bind is tried.
      id = R.id.empty_rv_view;
      View emptyRvView = rootView.findViewById(id);
      if (emptyRvView == null) {
        break missingId;
      }
      EtgEmptyViewListBinding binding_emptyRvView = EtgEmptyViewListBinding.bind(emptyRvView);

      id = R.id.header_container;
      LinearLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.list_sites;
      RecyclerView listSites = rootView.findViewById(id);
      if (listSites == null) {
        break missingId;
      }

      id = R.id.next_pager_item;
      ImageView nextPagerItem = rootView.findViewById(id);
      if (nextPagerItem == null) {
        break missingId;
      }

      id = R.id.prev_pager_item;
      ImageView prevPagerItem = rootView.findViewById(id);
      if (prevPagerItem == null) {
        break missingId;
      }

      return new FragmentSlideCalendarBinding((LinearLayout) rootView, allContainer,
          availableSessions, dateExam, binding_emptyRvView, headerContainer, listSites,
          nextPagerItem, prevPagerItem);
    }
    // id still holds the ID of the failed lookup because every step sets it first. For example, a
    // missing date_exam leaves id at R.id.date_exam, and the views after it are not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

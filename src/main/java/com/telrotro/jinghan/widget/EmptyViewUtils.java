/*
 * Builds and installs a fresh empty-state view under list-style widgets. Each of the four
 * overloads inflates empty_view and applies the optional image and title from the config. It then
 * shows either the loading indicator or the text and image, depending on whether the config is a
 * LoadingViewConfig. Finally it detaches the widget's previous empty view, adds the new one to the
 * widget's parent and registers it through setEmptyView. The widget itself then decides when the
 * view is shown, and the overloads differ only in which view owns the empty view and its parent.
 */
package com.telrotro.jinghan.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telrotro.jinghan.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class EmptyViewUtils {

	/**
	 * GridView设置默认的空View
	 */
	public static void setDefaultEmptyView(GridView emptyGV, EmptyViewConfig config) {
		// A null widget makes the whole call do nothing.
		if (emptyGV != null) {
			LayoutInflater inflate = LayoutInflater.from(emptyGV.getContext());
			ViewGroup parent = (ViewGroup) emptyGV.getParent();
			// Passing the parent with attachToRoot false gives the empty view layout params suited
			// to that parent without adding it yet; a detached widget passes a null parent.
			View emptyView = inflate.inflate(R.layout.empty_view, parent, false);

			TextView textView = (TextView) emptyView.findViewById(R.id.empty_view_text);
			ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_view_indicator);
			View loadingView = emptyView.findViewById(R.id.loading_indicator);

			// An image id of zero or below keeps the layout's default image, and a null title
			// keeps its default text.
			if(config != null && config.emptyImgRes > 0) {
				imageView.setImageResource(config.emptyImgRes);
			}
			if(config != null && config.emptyTitle != null) {
				textView.setText(config.emptyTitle);
			}

			// Example: a LoadingViewConfig shows only the loading indicator, while a plain config
			// or null shows the text and image; config values are still applied to the hidden
			// views.
			if (config instanceof LoadingViewConfig) {
				loadingView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
			}

			// The view starts hidden; setEmptyView then shows it only while the adapter is empty
			// or absent.
			emptyView.setVisibility(View.GONE);
			// Removing the previous view lets repeated calls, such as swapping a loading view for
			// an empty one, replace it instead of stacking views in the parent.
			View oldEmptyView = emptyGV.getEmptyView();
			if (oldEmptyView != null) {
				if (oldEmptyView.getParent() != null)
					((ViewGroup) oldEmptyView.getParent()).removeView(oldEmptyView);
			}
			// When the widget has no parent, the new view is registered but never attached, so it
			// cannot appear.
			if (emptyGV.getParent() != null) {
				((ViewGroup) emptyGV.getParent()).addView(emptyView);
			}
			emptyGV.setEmptyView(emptyView);
		}
	}

	/**
	 * PullToRefreshListView设置默认的空View
	 */
	public static void setDefaultEmptyView(PullToRefreshListView emptyLV, EmptyViewConfig config) {
		if (emptyLV != null) {
			LayoutInflater inflate = LayoutInflater.from(emptyLV.getContext());
			ViewGroup parent = (ViewGroup) emptyLV.getParent();
			View emptyView = inflate.inflate(R.layout.empty_view, parent, false);

			TextView textView = (TextView) emptyView.findViewById(R.id.empty_view_text);
			ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_view_indicator);
			View loadingView = emptyView.findViewById(R.id.loading_indicator);

			if(config != null && config.emptyImgRes > 0) {
				imageView.setImageResource(config.emptyImgRes);
			}
			if(config != null && config.emptyTitle != null) {
				textView.setText(config.emptyTitle);
			}

			if (config instanceof LoadingViewConfig) {
				loadingView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
			}

			emptyView.setVisibility(View.GONE);
			// Here the inner list from getRefreshableView owns the empty view, and the view is
			// added to that inner list's parent, while the layout params above came from the outer
			// widget's parent.
			View oldEmptyView = emptyLV.getRefreshableView().getEmptyView();
			if (oldEmptyView != null) {
				if (oldEmptyView.getParent() != null)
					((ViewGroup) oldEmptyView.getParent()).removeView(oldEmptyView);
			}
			if (emptyLV.getRefreshableView().getParent() != null) {
				((ViewGroup) emptyLV.getRefreshableView().getParent()).addView(emptyView);
			}
			emptyLV.getRefreshableView().setEmptyView(emptyView);
		}
	}

	/**
	 * ListView设置默认的空View
	 */
	public static void setDefaultEmptyView(ListView emptyLV, EmptyViewConfig config) {
		// Same steps as the GridView overload, applied directly to a plain ListView.
		if (emptyLV != null) {
			LayoutInflater inflate = LayoutInflater.from(emptyLV.getContext());
			ViewGroup parent = (ViewGroup) emptyLV.getParent();
			View emptyView = inflate.inflate(R.layout.empty_view, parent, false);

			TextView textView = (TextView) emptyView.findViewById(R.id.empty_view_text);
			ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_view_indicator);
			View loadingView = emptyView.findViewById(R.id.loading_indicator);

			if(config != null && config.emptyImgRes > 0) {
				imageView.setImageResource(config.emptyImgRes);
			}
			if(config != null && config.emptyTitle != null) {
				textView.setText(config.emptyTitle);
			}

			if (config instanceof LoadingViewConfig) {
				loadingView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
			}

			emptyView.setVisibility(View.GONE);
			View oldEmptyView = emptyLV.getEmptyView();
			if (oldEmptyView != null) {
				if (oldEmptyView.getParent() != null)
					((ViewGroup) oldEmptyView.getParent()).removeView(oldEmptyView);
			}
			if (emptyLV.getParent() != null) {
				((ViewGroup) emptyLV.getParent()).addView(emptyView);
			}
			emptyLV.setEmptyView(emptyView);
		}
	}

	/**
	 * ExpandableStickyListHeadersListView设置默认的空View
	 */
	public static void setDefaultEmptyView(ExpandableStickyListHeadersListView emptyStickyListView, EmptyViewConfig config) {
		// Same steps again, using getEmptyView and setEmptyView on the sticky-header list itself.
		if (emptyStickyListView != null) {
			LayoutInflater inflate = LayoutInflater.from(emptyStickyListView.getContext());
			ViewGroup parent = (ViewGroup) emptyStickyListView.getParent();
			View emptyView = inflate.inflate(R.layout.empty_view, parent, false);

			TextView textView = (TextView) emptyView.findViewById(R.id.empty_view_text);
			ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_view_indicator);
			View loadingView = emptyView.findViewById(R.id.loading_indicator);

			if(config != null && config.emptyImgRes > 0) {
				imageView.setImageResource(config.emptyImgRes);
			}
			if(config != null && config.emptyTitle != null) {
				textView.setText(config.emptyTitle);
			}

			if (config instanceof LoadingViewConfig) {
				loadingView.setVisibility(View.VISIBLE);
				textView.setVisibility(View.GONE);
				imageView.setVisibility(View.GONE);
			} else {
				loadingView.setVisibility(View.GONE);
				textView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.VISIBLE);
			}

			emptyView.setVisibility(View.GONE);
			View oldEmptyView = emptyStickyListView.getEmptyView();
			if (oldEmptyView != null) {
				if (oldEmptyView.getParent() != null)
					((ViewGroup) oldEmptyView.getParent()).removeView(oldEmptyView);
			}
			if (emptyStickyListView.getParent() != null) {
				((ViewGroup) emptyStickyListView.getParent()).addView(emptyView);
			}
			emptyStickyListView.setEmptyView(emptyView);
		}
	}

	/**
	 * Mutable public settings that are read once per call; changing them afterwards does not
	 * update an installed view.
	 */
	public static class EmptyViewConfig {
		public int emptyImgRes;
		public String emptyTitle;
	}
	/**
	 * Carries no fields of its own; its type alone switches the view into loading mode.
	 */
	public static class LoadingViewConfig extends EmptyViewConfig {}
}

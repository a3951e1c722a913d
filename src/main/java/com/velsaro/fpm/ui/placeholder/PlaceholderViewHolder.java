/*
 * Also wraps a row view as it is, adding no state or bind method.
 */
package com.velsaro.fpm.ui.placeholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
  public PlaceholderViewHolder(View itemView) {
    super(itemView);
  }
}

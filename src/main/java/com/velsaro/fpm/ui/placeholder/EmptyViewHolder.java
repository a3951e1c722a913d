/*
 * Wraps a row view unchanged, with no fields or binding of its own.
 */
package com.velsaro.fpm.ui.placeholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
  public EmptyViewHolder(View itemView) {
    super(itemView);
  }
}

// Stand-in for SectionedRecyclerViewAdapter (not served here): one section of the adapter, a
// header row followed by getContentItemsTotal() item rows. Every section here has a header.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class StatelessSection {
    final SectionParameters parameters;

    public StatelessSection(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /**
     * position counts from 0 within this section's items.
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);

    /**
     * Rows this section takes in the list: its header and its items.
     */
    public final int getSectionItemsTotal() {
        return 1 + getContentItemsTotal();
    }
}

// Stand-in for the zakariya stickyheaders library's SectioningAdapter: a RecyclerView adapter
// that lays its content out as sections, each an optional header followed by its items.
// Subclasses give the counts and make and bind the header and item holders.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    static final int TYPE_HEADER = 0;
    static final int TYPE_ITEM = 1;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    /** Footers are not laid out by this stand-in; the app's adapters have none. */
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex,
                                              int itemType, int adapterPosition);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType,
                                                int adapterPosition);

    /** Call after the sections or their items have changed. */
    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        int position = getAdapterPositionForSectionHeader(sectionIndex);
        if (position < 0) {
            position = firstPositionOfSection(sectionIndex);
        } else {
            position++;
        }
        notifyItemChanged(position + itemIndex);
    }

    /** Adapter position of the section's header, or -1 if the section has none. */
    public int getAdapterPositionForSectionHeader(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= getNumberOfSections() || !doesSectionHaveHeader(sectionIndex)) {
            return -1;
        }
        return firstPositionOfSection(sectionIndex);
    }

    /**
     * Each section here takes one row for its header plus one row per item. The library also puts
     * a hidden ghost-header row after each header, so its item positions lie one row further on.
     */
    private int firstPositionOfSection(int sectionIndex) {
        int position = 0;
        for (int i = 0; i < sectionIndex; i++) {
            position += sectionSize(i);
        }
        return position;
    }

    private int sectionSize(int sectionIndex) {
        return (doesSectionHaveHeader(sectionIndex) ? 1 : 0) + getNumberOfItemsInSection(sectionIndex);
    }

    /** Section holding the given adapter position, or -1 if it lies past the end. */
    int getSectionForAdapterPosition(int adapterPosition) {
        int start = 0;
        for (int i = 0; i < getNumberOfSections(); i++) {
            int size = sectionSize(i);
            if (adapterPosition < start + size) {
                return i;
            }
            start += size;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getNumberOfSections(); i++) {
            count += sectionSize(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getSectionForAdapterPosition(position);
        return position == getAdapterPositionForSectionHeader(section) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and item types are always 0 here. The library passes the values of
        // getSectionHeaderUserType and getSectionItemUserType, which this stub lacks.
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, 0);
        }
        return onCreateItemViewHolder(parent, 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getSectionForAdapterPosition(position);
        int header = getAdapterPositionForSectionHeader(section);
        if (position == header) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section, 0, position);
        } else {
            int item = position - firstPositionOfSection(section) - (header >= 0 ? 1 : 0);
            onBindItemViewHolder((ItemViewHolder) holder, section, item, 0, position);
        }
    }
}

// Stand-in for the expandable RecyclerView library (com.bignerdranch.expandablerecyclerview 3.x),
// on androidx's RecyclerView: lists each parent followed, while it is expanded, by its children;
// touching a parent row expands or collapses it. Subclasses create and bind the two kinds of rows.
package com.bignerdranch.expandablerecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    protected List<P> mParentList;
    private final List<Boolean> expanded = new ArrayList<>();

    public ExpandableRecyclerAdapter(List<P> parentList) {
        mParentList = parentList != null ? parentList : new ArrayList<P>();
        for (P parent : mParentList) {
            expanded.add(parent.isInitiallyExpanded());
        }
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition, P parent);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition, C child);

    public void notifyParentDataSetChanged(boolean preserveExpansionState) {
        List<Boolean> old = new ArrayList<>(expanded);
        expanded.clear();
        for (int i = 0; i < mParentList.size(); i++) {
            expanded.add(preserveExpansionState && i < old.size() ? old.get(i) : mParentList.get(i).isInitiallyExpanded());
        }
        notifyDataSetChanged();
    }

    /**
     * Counts and positions are rebuilt from mParentList on every call here, so list edits show
     * even before a notify call. The library instead keeps a flattened row list that only its
     * notify methods rebuild.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < mParentList.size(); i++) {
            count += 1 + (isExpanded(i) ? children(i).size() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int flatPosition) {
        return locate(flatPosition)[1] < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            final PVH holder = onCreateParentViewHolder(viewGroup, viewType);
            // A toggle here redraws the whole list and calls no expand or collapse listener. The
            // library inserts or removes just that parent's child rows and reports the change.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        int parentPosition = locate(position)[0];
                        expanded.set(parentPosition, !isExpanded(parentPosition));
                        notifyDataSetChanged();
                    }
                }
            });
            return holder;
        }
        return onCreateChildViewHolder(viewGroup, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int flatPosition) {
        int[] at = locate(flatPosition);
        if (at[1] < 0) {
            onBindParentViewHolder((PVH) holder, at[0], mParentList.get(at[0]));
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1], children(at[0]).get(at[1]));
        }
    }

    /** {parent position, child position or -1 for the parent row itself}. */
    private int[] locate(int flatPosition) {
        int position = flatPosition;
        for (int i = 0; i < mParentList.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            int childCount = isExpanded(i) ? children(i).size() : 0;
            if (position < childCount) {
                return new int[]{i, position};
            }
            position -= childCount;
        }
        throw new IndexOutOfBoundsException("No row at " + flatPosition);
    }

    private boolean isExpanded(int parentPosition) {
        return parentPosition < expanded.size() && expanded.get(parentPosition);
    }

    private List<C> children(int parentPosition) {
        List<C> children = mParentList.get(parentPosition).getChildList();
        return children != null ? children : new ArrayList<C>();
    }
}

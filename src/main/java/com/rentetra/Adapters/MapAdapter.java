/*
 * Shows one item per map held by FlowerWordSingleton, each with the map's background drawable and,
 * when the map has flowers, a nested five-column grid of FlowerAdapter tiles. The item height
 * fixed in onCreateViewHolder is read back in onBindViewHolder and handed to the nested adapter,
 * which sizes its tiles from it, so both adapters follow one layout rule.
 */
package com.rentetra.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentetra.Helpers.FlowerWordSingleton;
import com.rentetra.R;

public class MapAdapter extends RecyclerView.Adapter<MapAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the nested adapter built by the latest bind; each bind with flowers replaces it.
     */
    private FlowerAdapter adapter;

    public MapAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public MapAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_item, parent, false);
        MapAdapter.ViewHolder viewHolder = new MapAdapter.ViewHolder(view);
        // 31% of the list's measured height in integer math: a 1000 px list gives 310 px items, a
        // little over three per screen.
        int height = parent.getMeasuredHeight() * 31 / 100;
        view.getLayoutParams().height = height;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final @NonNull MapAdapter.ViewHolder holder, final int position) {
        Resources res = context.getResources();
        // The map's background string must name a drawable, since getIdentifier gives 0 when none
        // matches.
        int drawableId = res.getIdentifier(FlowerWordSingleton.getInstance(context).maps.get(position).background, "drawable", context.getPackageName());
        holder.layout.setBackground(res.getDrawable(drawableId));
        // Maps with no flowers get only their background, and a recycled item drops the grid of
        // the map it showed before.
        if (FlowerWordSingleton.getInstance(context).maps.get(position).getFlowers().size() > 0) {
            // Five columns per row; with tiles a third of the item height, fifteen flowers fill
            // three rows.
            holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 5));
            // The item height read here is the one set in onCreateViewHolder, which FlowerAdapter
            // divides by three.
            adapter = new FlowerAdapter(context, FlowerWordSingleton.getInstance(context).maps.get(position).getFlowers(), FlowerWordSingleton.getInstance(context).maps.get(position).stage, holder.itemView.getLayoutParams().height);
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.recyclerView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the singleton's map list, so that list must not change without
        // notifying this adapter.
        return FlowerWordSingleton.getInstance(context).maps.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout;
        RecyclerView recyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.background);
            recyclerView = itemView.findViewById(R.id.recycle_view);
        }
    }
}

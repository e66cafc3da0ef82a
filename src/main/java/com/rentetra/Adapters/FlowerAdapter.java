/*
 * Fills a grid of flower tiles for one map: each tile shows the drawable whose resource name
 * equals the flower's name, and its height is a third of the height the caller passes in. Tapping
 * a tile plays a click sound, puts the flower's level in the extras, and opens FlowerActivity when
 * the plant GameHelper gives for that level is already solved, or PlayActivity otherwise.
 */
package com.rentetra.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentetra.Activities.FlowerActivity;
import com.rentetra.Activities.PlayActivity;
import com.rentetra.Helpers.GameHelper;
import com.rentetra.Helpers.SoundManager;
import com.rentetra.Helpers.WordsHelper;
import com.rentetra.Model.Flower;
import com.rentetra.R;

import java.util.ArrayList;

public class FlowerAdapter extends RecyclerView.Adapter<FlowerAdapter.ViewHolder> {
    int stage;
    /**
     * Height of the enclosing map item in pixels; each tile takes a third of it.
     */
    int height;
    ArrayList<Flower> flowers;
    private Context context;

    public FlowerAdapter(Context context, ArrayList<Flower> flowers, int stage, int height) {
        this.context = context;
        this.flowers = flowers;
        this.stage = stage;
        this.height = height;
    }


    @NonNull
    @Override
    public FlowerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flower_item, parent, false);
        FlowerAdapter.ViewHolder viewHolder = new FlowerAdapter.ViewHolder(view);
        // Integer division: a 310 px map item gives 103 px tiles, so three rows of tiles fill one
        // item.
        view.getLayoutParams().height = height / 3;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final @NonNull FlowerAdapter.ViewHolder holder, final int position) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no drawable carries this name, so every flower name needs a
        // matching drawable resource.
        int drawableId = res.getIdentifier(flowers.get(position).name, "drawable", context.getPackageName());
        holder.image.setBackground(res.getDrawable(drawableId));
        // The listener keeps the position from this bind and reads the flower at that index when
        // tapped.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(context).playSounds(R.raw.click);
                Bundle bundle = new Bundle();
                bundle.putInt("flowerLevel", flowers.get(position).level);
                // Solved state is checked by the name of the plant that GameHelper returns for
                // this level, not by the flower's own name.
                if (WordsHelper.getInstance(context).isFlowerSolved(
                        GameHelper.getInstance(context).getPlant(flowers.get(position).level).name)) {
                    // Only the solved branch sets winCoins, to false; PlayActivity receives just
                    // the level.
                    bundle.putBoolean("winCoins", false);
                    Intent intent = new Intent(context, FlowerActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return flowers.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}

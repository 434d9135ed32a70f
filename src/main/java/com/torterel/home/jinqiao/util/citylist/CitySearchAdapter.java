/*
 * Shows search hits from the city database as plain rows, reusing the city list item layout with
 * the letter header hidden, and reports a tapped name to an OnCityClickListener. changeData swaps
 * the whole list and redraws, so each new result set replaces the old one; a null list shows
 * nothing.
 */
package com.torterel.home.jinqiao.util.citylist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torterel.home.jinqiao.R;

import java.util.List;

/**
 * 城市搜索结果列表。
 */
public class CitySearchAdapter extends RecyclerView.Adapter<CitySearchAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private List<City> cities;
    private OnCityClickListener onCityClickListener;

    public CitySearchAdapter(Context context, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    public void changeData(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_city, parent, false));
        // Search rows never show a letter, so the header is hidden once per holder instead of on
        // each bind.
        holder.letter.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String name = cities.get(position).getName();
        holder.name.setText(name);
        // The listener field is read at click time, so setting it after binding still works; a
        // click does nothing while the field is null.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe because changeData may be given null.
        return cities == null ? 0 : cities.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            letter = (TextView) itemView.findViewById(R.id.tv_letter);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

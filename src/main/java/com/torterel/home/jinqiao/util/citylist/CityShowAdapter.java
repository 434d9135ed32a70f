/*
 * Lists every city under a first row for the located city, so adapter position p shows cities[p -
 * 1] for p ≥ 1. Letter headers come from the first letter of each city's pinyin and appear only
 * where the letter changes, which depends on the list being sorted by pinyin as
 * DBManager.getAllCities returns it. getLetterPosition maps a letter from the side index bar to an
 * adapter position for scrolling, and updateLocateState refreshes only row 0.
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
 * 城市列表：第一行是定位城市，其后按拼音排列的全部城市，每个字母的第一个城市上方显示该字母。
 */
public class CityShowAdapter extends RecyclerView.Adapter<CityShowAdapter.ViewHolder> {
    /**
     * Computed the same way as the first entry of SideLetterBar's letters, so that letter maps to
     * the location row.
     */
    private static final String LOCATE_LETTER = PinyinUtils.getFirstLetter("0");

    private final LayoutInflater inflater;
    private final List<City> cities;
    /**
     * Starts as LOCATING, so row 0 shows the locating text until updateLocateState is called.
     */
    private int locateState = CurrentCityState.LOCATING;
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public CityShowAdapter(Context context, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    /**
     * 定位状态（CurrentCityState 的值）和定位到的城市名。
     */
    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        // Only row 0 depends on the location, so only that row is rebound.
        notifyItemChanged(0);
    }

    /**
     * 索引字母在列表中的第一个位置，没有该字母的城市时返回 -1。
     */
    public int getLetterPosition(String letter) {
        if (LOCATE_LETTER.equals(letter)) {
            return 0;
        }
        // A linear scan from the top finds the first city with the letter and shifts it by one for
        // the location row; if the first "B" city is cities[5], the result is 6.
        for (int i = 0; i < cities.size(); i++) {
            if (letterOf(i).equals(letter)) {
                return i + 1;
            }
        }
        return -1;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    private String letterOf(int cityIndex) {
        return PinyinUtils.getFirstLetter(cities.get(cityIndex).getPinyin());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String name;
        if (position == 0) {
            holder.letter.setText(LOCATE_LETTER);
            holder.letter.setVisibility(View.VISIBLE);
            if (locateState == CurrentCityState.SUCCESS) {
                name = locatedCity;
                holder.name.setText(locatedCity);
            } else {
                // A null name makes clicks on the location row do nothing until location succeeds.
                name = null;
                holder.name.setText(locateState == CurrentCityState.FAILED ? "定位失败" : "正在定位…");
            }
        } else {
            int index = position - 1;
            name = cities.get(index).getName();
            holder.name.setText(name);
            // A header shows on the first city, or wherever its letter differs from the previous
            // city's, so sorted pinyin gives each letter one header.
            boolean first = index == 0 || !letterOf(index).equals(letterOf(index - 1));
            holder.letter.setText(letterOf(index));
            holder.letter.setVisibility(first ? View.VISIBLE : View.GONE);
        }
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name != null && onCityClickListener != null) {
                    onCityClickListener.onCityClick(name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Plus one for the location row, which exists even when cities is empty.
        return cities.size() + 1;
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

/*
 * Item source for a wheel picker: it gives the item count, the item at an index, and the index of
 * an item.
 */
package com.torterel.home.jinqiao.util.picker.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();


    T getItem(int index);


    int indexOf(T o);
}

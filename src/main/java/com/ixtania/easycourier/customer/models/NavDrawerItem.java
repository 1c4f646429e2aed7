package com.ixtania.easycourier.customer.models;

import android.view.View;

/**
 * One entry of the side menu: its title, its icon (-1 for none) and what a tap does.
 */
public class NavDrawerItem {

    private String title;
    private int icon;
    private View.OnClickListener onClickListener;

    public NavDrawerItem(String title, int icon, View.OnClickListener onClickListener) {
        this.title = title;
        this.icon = icon;
        this.onClickListener = onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}

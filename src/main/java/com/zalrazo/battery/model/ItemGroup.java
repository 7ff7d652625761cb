/*
 * A named group that presents itself as a flat list whose first row is the group itself.
 */
package com.zalrazo.battery.model;

import java.util.List;

public class ItemGroup {
    private List items;
    private String name;

    // Position 0 is the group header itself; the items follow.
    public Object getItem(int i) {
        return i != 0 ? this.items.get(i - 1) : this;
    }

    public String getName() {
        return this.name;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getItems() {
        return this.items;
    }

    public int getCount() {
        // One extra row is counted for the header. Three items give a count of 4, and getItem(3)
        // returns items.get(2).
        return this.items.size() + 1;
    }
}

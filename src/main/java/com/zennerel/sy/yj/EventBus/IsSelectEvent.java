/*
 * Wraps one selected flag. The flag is a public field, and the getter, setter and constructor all
 * read or write that same field.
 */
package com.zennerel.sy.yj.EventBus;

public class IsSelectEvent {
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public IsSelectEvent(boolean isSelected) {
        this.isSelected = isSelected;
    }
}

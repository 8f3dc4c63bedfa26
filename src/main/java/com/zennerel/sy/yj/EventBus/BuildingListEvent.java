/*
 * Holds a building's name and houseID as two public fields, set once by the constructor.
 */
package com.zennerel.sy.yj.EventBus;

public class BuildingListEvent {
    public String name;
    public String houseID;

    public BuildingListEvent(String name, String houseID) {
        this.name = name;
        this.houseID = houseID;
    }
}

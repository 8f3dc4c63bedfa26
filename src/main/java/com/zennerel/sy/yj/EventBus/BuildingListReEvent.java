/*
 * Carries a building's name and houseID in public fields, the same shape as BuildingListEvent but
 * a separate type.
 */
package com.zennerel.sy.yj.EventBus;

public class BuildingListReEvent {
    public String name;
    public String houseID;

    public BuildingListReEvent(String name, String houseID) {
        this.name = name;
        this.houseID = houseID;
    }
}

/*
 * Lists building names from a BuildingList. On a tap it posts the chosen building's name and id on
 * the default EventBus, then dismisses itself. The type given at construction picks the event
 * class, so the screen subscribed to that class receives the choice.
 */
package com.zennerel.sy.yj.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennerel.sy.yj.Bean.BuildingList;
import com.zennerel.sy.yj.EventBus.BuildingListEvent;
import com.zennerel.sy.yj.EventBus.BuildingListReEvent;
import com.zennerel.sy.yj.R;
import com.zennerel.sy.yj.utils.Constant;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘选择框：选中后发 BuildingListEvent（登录，type 1）或 BuildingListReEvent（注册，type 2）
 */
public class BuildingDialog extends Dialog {

    public BuildingDialog(Context context, BuildingList buildingList, final int type) {
        super(context, R.style.BuildingDialog);
        setContentView(R.layout.dialog_building);
        // Names are added in the same order as the beans, so a tapped list position indexes
        // straight back into buildings.
        final List<BuildingList.ResponseBean> buildings = buildingList.getResponse();
        List<String> names = new ArrayList<>();
        for (BuildingList.ResponseBean building : buildings) {
            names.add(building.getName());
        }
        ListView lvBuilding = (ListView) findViewById(R.id.lv_building);
        lvBuilding.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        lvBuilding.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuildingList.ResponseBean building = buildings.get(position);
                // Only Constant.TYPE_LG selects BuildingListEvent. Any other type value, not just
                // 2, gets BuildingListReEvent.
                if (type == Constant.TYPE_LG) {
                    EventBus.getDefault().post(new BuildingListEvent(building.getName(), building.getId()));
                } else {
                    EventBus.getDefault().post(new BuildingListReEvent(building.getName(), building.getId()));
                }
                // Dismissed after posting, so every tap both sends one event and closes the list.
                dismiss();
            }
        });
    }

    /**
     * 关闭（可传 null）
     */
    public static void closeDialog(BuildingDialog dialog) {
        // The isShowing check means a second close does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

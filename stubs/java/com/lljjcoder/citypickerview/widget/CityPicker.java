// Stand-in for citypickerview (not served here): a bottom popup with linked province/city/district pickers over a small bundled list.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Arrays;

public class CityPicker {
    // Province;city:district,...;city:...
    private static final String[] DATA = {
            "浙江省;杭州市:上城区,西湖区,滨江区,萧山区;宁波市:海曙区,江北区,鄞州区;温州市:鹿城区,龙湾区,瓯海区",
            "江苏省;南京市:玄武区,鼓楼区,建邺区;苏州市:姑苏区,吴中区,虎丘区",
            "广东省;广州市:越秀区,海珠区,天河区;深圳市:罗湖区,福田区,南山区",
            "北京市;北京市:东城区,西城区,朝阳区,海淀区",
            "上海市;上海市:黄浦区,徐汇区,浦东新区",
    };

    private final Dialog dialog;
    private final NumberPicker provincePicker, cityPicker, districtPicker;
    private OnCityItemClickListener listener;

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    private CityPicker(Builder b) {
        Context ctx = b.context;
        float dp = ctx.getResources().getDisplayMetrics().density;
        provincePicker = picker(b);
        cityPicker = picker(b);
        districtPicker = picker(b);
        districtPicker.setVisibility(b.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);

        // Title bar: cancel, title, confirm
        LinearLayout bar = new LinearLayout(ctx);
        bar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(ctx, "取消", b.cancelTextColor, dp);
        TextView title = text(ctx, b.title, b.titleTextColor, dp);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(ctx, "确定", b.confirmTextColor, dp);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        LinearLayout wheels = new LinearLayout(ctx);
        for (NumberPicker p : new NumberPicker[]{provincePicker, cityPicker, districtPicker}) {
            wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(bar);
        panel.addView(wheels);

        // Full-screen shade in backgroundPop with the panel at the bottom
        FrameLayout root = new FrameLayout(ctx);
        root.setBackgroundColor(b.backgroundPop);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        w.setDimAmount(0f);

        // Preselect the Builder's names, falling back to the first entry
        int p = Math.max(0, Arrays.asList(names(DATA)).indexOf(b.province));
        fill(provincePicker, names(DATA), p);
        String[] cities = cities(p);
        int c = Math.max(0, Arrays.asList(names(cities)).indexOf(b.city));
        fill(cityPicker, names(cities), c);
        String[] districts = districts(p, c);
        fill(districtPicker, names(districts), Math.max(0, Arrays.asList(names(districts)).indexOf(b.district)));
        provincePicker.setWrapSelectorWheel(b.provinceCyclic);
        cityPicker.setWrapSelectorWheel(b.cityCyclic);
        districtPicker.setWrapSelectorWheel(b.districtCyclic);

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityPicker, names(cities(newVal)), 0);
                fill(districtPicker, names(districts(newVal, 0)), 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtPicker, names(districts(provincePicker.getValue(), newVal)), 0);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = provincePicker.getValue(), c = cityPicker.getValue();
                // Only three values go to onSelected, and the district is the hidden picker's
                // value even with onlyShowProvinceAndCity set; the library passes a fourth value,
                // the postal code, and no district for two-level pickers, so reading
                // citySelected[3] fails here.
                listener.onSelected(names(DATA)[p], names(cities(p))[c], districts(p, c)[districtPicker.getValue()]);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
            }
        });
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    // "城市:区,..." entries of a province
    private static String[] cities(int province) {
        String[] parts = DATA[province].split(";");
        return Arrays.copyOfRange(parts, 1, parts.length);
    }

    // District names of a city
    private static String[] districts(int province, int city) {
        return cities(province)[city].split(":")[1].split(",");
    }

    // The name in front of ';' or ':' of each entry
    private static String[] names(String[] entries) {
        String[] out = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            out[i] = entries[i].split("[;:]")[0];
        }
        return out;
    }

    private static void fill(NumberPicker picker, String[] values, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(selected);
    }

    private static NumberPicker picker(Builder b) {
        NumberPicker p = new NumberPicker(b.context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        p.setPadding(0, b.itemPadding, 0, b.itemPadding);
        // Before Android 10 NumberPicker has no text colour or size setters, so textColor and
        // textSize are ignored there; the library's wheels apply them on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            p.setTextColor(b.textColor);
            p.setTextSize(b.textSize * b.context.getResources().getDisplayMetrics().scaledDensity);
        }
        return p;
    }

    private static TextView text(Context ctx, String s, String color, float dp) {
        TextView tv = new TextView(ctx);
        tv.setText(s);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor(color));
        int pad = (int) (12 * dp);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public static class Builder {
        private final Context context;
        private int textSize, textColor, backgroundPop, itemPadding;
        private String title, titleBackgroundColor, titleTextColor, confirmTextColor, cancelTextColor;
        private String province, city, district;
        private boolean provinceCyclic, cityCyclic, districtCyclic, onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        // NumberPicker always shows three rows, so the count is not used
        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            this.itemPadding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}

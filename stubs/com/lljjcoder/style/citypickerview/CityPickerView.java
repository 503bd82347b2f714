// Stand-in for citypickerview's picker (com.lljjcoder), not served by Maven Central: a bottom dialog with a column each
// for province, city and district (as many as the wheel type asks for), over a small bundled list of regions. Tapping
// a row picks it and refreshes the columns right of it; the confirm text reports the picked rows to the listener.
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.Arrays;
import java.util.List;

public class CityPickerView {

    private static final List<ProvinceBean> REGIONS = Arrays.asList(
            new ProvinceBean("北京市", new CityBean("北京市", "东城区", "西城区", "朝阳区", "海淀区")),
            new ProvinceBean("上海市", new CityBean("上海市", "黄浦区", "徐汇区", "浦东新区")),
            new ProvinceBean("重庆市", new CityBean("重庆市", "渝中区", "江北区", "南岸区", "沙坪坝区")),
            new ProvinceBean("广东省", new CityBean("广州市", "越秀区", "天河区", "海珠区"),
                    new CityBean("深圳市", "福田区", "罗湖区", "南山区")),
            new ProvinceBean("四川省", new CityBean("成都市", "锦江区", "青羊区", "武侯区"),
                    new CityBean("绵阳市", "涪城区", "游仙区")));

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;
    private ProvinceBean province;
    private CityBean city;
    private DistrictBean district;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        province = find(REGIONS, config.province);
        city = find(province.getCities(), config.city);
        district = find(city.getDistricts(), config.district);
        int columns = config.wheelType.ordinal() + 1;

        Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(context);
        top.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = text(config.cancelText, config.cancelTextColor, config.cancelTextSize);
        TextView title = text(config.title, config.titleTextColor, config.titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(config.confirmText, config.confirmTextColor, config.confirmTextSize);
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        top.addView(confirm);
        root.addView(top, ViewGroup.LayoutParams.MATCH_PARENT, dp(48));

        LinearLayout wheels = new LinearLayout(context);
        ListView provinces = new ListView(context);
        ListView cities = new ListView(context);
        ListView districts = new ListView(context);
        List<ListView> shown = Arrays.asList(provinces, cities, districts).subList(0, columns);
        for (ListView column : shown) {
            wheels.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        root.addView(wheels, ViewGroup.LayoutParams.MATCH_PARENT, dp(44) * config.visibleItems);
        Runnable refresh = () -> {
            fill(provinces, REGIONS, province);
            fill(cities, province.getCities(), city);
            fill(districts, city.getDistricts(), district);
        };
        provinces.setOnItemClickListener((parent, view, position, id) -> {
            province = REGIONS.get(position);
            city = province.getCities().get(0);
            district = city.getDistricts().get(0);
            refresh.run();
        });
        cities.setOnItemClickListener((parent, view, position, id) -> {
            city = province.getCities().get(position);
            district = city.getDistricts().get(0);
            refresh.run();
        });
        districts.setOnItemClickListener((parent, view, position, id) -> {
            district = city.getDistricts().get(position);
            refresh.run();
        });
        refresh.run();

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onSelected(province, columns > 1 ? city : null, columns > 2 ? district : null);
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        if (!config.showBackground) dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    /** The region with this name, or the first one. */
    private static <T> T find(List<T> regions, String name) {
        for (T region : regions) {
            if (region.toString().equals(name)) return region;
        }
        return regions.get(0);
    }

    /** Shows the regions in the column, the picked one in the confirm colour. */
    private <T> void fill(ListView column, List<T> regions, T picked) {
        int layout = config.customItemLayout != null ? config.customItemLayout : android.R.layout.simple_list_item_1;
        int textId = config.customItemTextViewId != null ? config.customItemTextViewId : android.R.id.text1;
        column.setAdapter(new ArrayAdapter<T>(context, layout, textId, regions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(textId)).setTextColor(Color.parseColor(
                        regions.get(position) == picked ? config.confirmTextColor : config.cancelTextColor));
                return row;
            }
        });
        column.setSelection(regions.indexOf(picked));
    }

    private TextView text(String text, String color, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}

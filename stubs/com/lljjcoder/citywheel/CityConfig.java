// Stand-in for citypickerview's settings (com.lljjcoder), not served by Maven Central: the texts, colours and sizes of
// the picker, the region it starts on and the layout of its rows. Settings that only shape the wheels' look are taken
// and not used.
package com.lljjcoder.citywheel;

public class CityConfig {

    public enum WheelType {PRO, PRO_CITY, PRO_CITY_DIS}

    public String title = "选择地区";
    public int titleTextSize = 18;
    public String titleTextColor = "#333333";
    public String titleBackgroundColor = "#ffffff";
    public String confirmText = "确定";
    public String confirmTextColor = "#333333";
    public int confirmTextSize = 16;
    public String cancelText = "取消";
    public String cancelTextColor = "#999999";
    public int cancelTextSize = 16;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public boolean showBackground = true;
    public int visibleItems = 5;
    public String province;
    public String city;
    public String district;
    public Integer customItemLayout;
    public Integer customItemTextViewId;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleTextSize(int size) {
            config.titleTextSize = size;
            return this;
        }

        public Builder titleTextColor(String color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            config.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            config.confirmTextColor = color;
            return this;
        }

        public Builder confirmText(String text) {
            config.confirmText = text;
            return this;
        }

        public Builder confirmTextSize(int size) {
            config.confirmTextSize = size;
            return this;
        }

        public Builder cancelTextColor(String color) {
            config.cancelTextColor = color;
            return this;
        }

        public Builder cancelText(String text) {
            config.cancelText = text;
            return this;
        }

        public Builder cancelTextSize(int size) {
            config.cancelTextSize = size;
            return this;
        }

        public Builder setCityWheelType(WheelType type) {
            config.wheelType = type;
            return this;
        }

        public Builder showBackground(boolean show) {
            config.showBackground = show;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            config.visibleItems = count;
            return this;
        }

        public Builder province(String province) {
            config.province = province;
            return this;
        }

        public Builder city(String city) {
            config.city = city;
            return this;
        }

        public Builder district(String district) {
            config.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder drawShadows(boolean draw) {
            return this;
        }

        public Builder setLineColor(String color) {
            return this;
        }

        public Builder setCustomItemLayout(Integer layout) {
            config.customItemLayout = layout;
            return this;
        }

        public Builder setCustomItemTextViewId(Integer id) {
            config.customItemTextViewId = id;
            return this;
        }

        public Builder setLineHeigh(int height) {
            return this;
        }

        public CityConfig build() {
            return config;
        }
    }
}

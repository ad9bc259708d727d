/*
 * Supplies a fixed list of the twelve zodiac signs, built once in a static initializer, each with
 * an icon resource, a name, a full date range and a short month.day range.
 */
package com.kc.wifi.superflash.ui.constellation;

import com.kc.wifi.superflash.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 12星座，按 star_position 1..12 的顺序（水瓶座起）
 */
public class QMStarTools {

    /**
     * Public and mutable, and getList hands out this same instance, so any change a caller makes
     * is seen everywhere.
     */
    public static List<QMStarBean> list = new ArrayList<>();

    static {
        list.add(star(R.mipmap.star_shuiping, "水瓶座", "1月20日-2月18日", "1.20-2.18"));
        list.add(star(R.mipmap.star_shuangyu, "双鱼座", "2月19日-3月20日", "2.19-3.20"));
        list.add(star(R.mipmap.star_baiyang, "白羊座", "3月21日-4月19日", "3.21-4.19"));
        list.add(star(R.mipmap.star_jinniu, "金牛座", "4月20日-5月20日", "4.20-5.20"));
        list.add(star(R.mipmap.star_shuangzi, "双子座", "5月21日-6月21日", "5.21-6.21"));
        list.add(star(R.mipmap.star_juxie, "巨蟹座", "6月22日-7月22日", "6.22-7.22"));
        list.add(star(R.mipmap.star_shizi, "狮子座", "7月23日-8月22日", "7.23-8.22"));
        list.add(star(R.mipmap.star_chunv, "处女座", "8月23日-9月22日", "8.23-9.22"));
        list.add(star(R.mipmap.star_tiancheng, "天秤座", "9月23日-10月23日", "9.23-10.23"));
        list.add(star(R.mipmap.star_tianxie, "天蝎座", "10月24日-11月22日", "10.24-11.22"));
        list.add(star(R.mipmap.star_sheshou, "射手座", "11月23日-12月21日", "11.23-12.21"));
        // The last sign spans the year end, so its range runs from December into January.
        list.add(star(R.mipmap.star_mojie, "摩羯座", "12月22日-1月19日", "12.22-1.19"));
    }

    private static QMStarBean star(int icon, String name, String time, String timeJ) {
        // Only the first four constructor values are set; the rest are passed as null.
        return new QMStarBean(icon, name, time, timeJ, null, null, null, null, null);
    }

    public static List<QMStarBean> getList() {
        return list;
    }
}

/*
 * Four parallel tables: position i of the province codes matches provinces[i], and row i of the
 * city codes matches row i of the city names, so lookups turn a stored code into a spinner index
 * and back.
 */
package com.veldalin.weixiao5412.controller.data;

/** Provinces and their cities for the hometown and residence spinners, each with its code. */
public final class AddressData {
    private static final String[] PROVINCE_CODES = {"11", "31", "44", "51"};
    public static final String[] provinces = {"北京", "上海", "广东", "四川"};
    private static final String[][] CITY_CODES = {{"1101", "1108"}, {"3101", "3115"}, {"4401", "4403"}, {"5101", "5107"}};
    private static final String[][] CITIES = {{"东城区", "海淀区"}, {"黄浦区", "浦东新区"}, {"广州", "深圳"}, {"成都", "绵阳"}};

    private AddressData() {}

    /** -1 when the code is unknown. */
    public static int indexOfProvince(String code) {
        return indexOf(PROVINCE_CODES, code);
    }

    public static String provinceCode(int index) {
        return PROVINCE_CODES[index];
    }

    /**
     * province must be a valid index, not the -1 from indexOfProvince, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String[] cities(int province) {
        return CITIES[province];
    }

    public static String cityCode(int province, int city) {
        return CITY_CODES[province][city];
    }

    public static int indexOfCity(int province, String code) {
        return indexOf(CITY_CODES[province], code);
    }

    private static int indexOf(String[] codes, String code) {
        for (int i = 0; i < codes.length; i++) {
            // Example: code "4403" in province 2 gives 1 (深圳); a null code matches nothing and
            // gives -1.
            if (codes[i].equals(code)) return i;
        }
        return -1;
    }
}

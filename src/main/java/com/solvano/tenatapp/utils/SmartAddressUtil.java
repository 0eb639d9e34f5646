package com.solvano.tenatapp.utils;

import android.app.Activity;

import com.fasterxml.jackson.core.type.TypeReference;
import com.solvano.tenatapp.model.AddressBean;
import com.solvano.tenatapp.model.CityModel;
import com.solvano.tenatapp.model.DistrictModel;
import com.solvano.tenatapp.model.ProvinceModel;
import com.solvano.tenatapp.tool.JsonTool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a pasted address, such as "张三 13800138000 广东省深圳市南山区科技园1号", into name,
 * mobile, province, city, district and street. The regions and their codes come from the same
 * assets/region.json that AddressChooseView offers; a province or city may be written without its
 * 省/市 suffix, or left out. The result is handed to onAddressResult as soon as the object is made.
 */
public abstract class SmartAddressUtil {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final String SEPARATORS = "[\\s,，;；:：]+";
    private static final String[] SUFFIXES = {"特别行政区", "维吾尔自治区", "壮族自治区", "回族自治区", "自治区", "自治州", "省", "市", "区", "县"};

    public SmartAddressUtil(Activity activity, String text) {
        onAddressResult(parse(activity, text));
    }

    public abstract void onAddressResult(AddressBean addressBean);

    private AddressBean parse(Activity activity, String text) {
        AddressBean bean = new AddressBean();
        String rest = text;
        Matcher mobile = MOBILE.matcher(rest);
        if (mobile.find()) {
            bean.setMobile(mobile.group());
            rest = rest.substring(0, mobile.start()) + " " + rest.substring(mobile.end());
        }
        List<ProvinceModel> provinces = readRegions(activity);
        // The first part naming a region holds the address; the first other part is the name.
        String name = null;
        for (String part : rest.trim().split(SEPARATORS)) {
            int street = bean.getP() == null ? findRegion(part, provinces, bean) : -1;
            if (street >= 0) {
                bean.setAddress(part.substring(street));
            } else if (name == null && !part.isEmpty()) {
                name = part;
            }
        }
        bean.setName(name);
        return bean;
    }

    /**
     * Looks for a province, a city after it and a district after that in the text, and fills the
     * region fields of the bean with those found. A city may be named with no province, and a
     * district with no city, as in "北京市朝阳区".
     *
     * @return where the street part begins, or -1 when no region is named
     */
    private static int findRegion(String text, List<ProvinceModel> provinces, AddressBean bean) {
        ProvinceModel province = null;
        CityModel city = null;
        DistrictModel district = null;
        int end = 0;
        for (ProvinceModel p : provinces) {
            int found = endOf(text, p.getLabel(), 0);
            if (found >= 0) {
                province = p;
                end = found;
                break;
            }
        }
        cities:
        for (ProvinceModel p : provinces) {
            if (province != null && p != province) {
                continue;
            }
            for (CityModel c : nonNull(p.getCityList())) {
                int found = endOf(text, c.getLabel(), end);
                if (found >= 0) {
                    province = p;
                    city = c;
                    end = found;
                    break cities;
                }
            }
        }
        districts:
        for (ProvinceModel p : provinces) {
            if (province != null && p != province) {
                continue;
            }
            for (CityModel c : nonNull(p.getCityList())) {
                if (city != null && c != city) {
                    continue;
                }
                for (DistrictModel d : nonNull(c.getDistrictList())) {
                    int found = endOf(text, d.getLabel(), end);
                    if (found >= 0) {
                        province = p;
                        city = c;
                        district = d;
                        end = found;
                        break districts;
                    }
                }
            }
        }
        if (province == null) {
            return -1;
        }
        bean.setP(province.getLabel());
        bean.setPid(province.getValue() + "");
        if (city != null) {
            bean.setC(city.getLabel());
            bean.setCid(city.getValue() + "");
        }
        if (district != null) {
            bean.setA(district.getLabel());
            bean.setAid(district.getValue() + "");
        }
        return end;
    }

    /**
     * Where the region's name, whole or without its suffix, ends in the text from start on, or -1.
     */
    private static int endOf(String text, String label, int start) {
        if (label == null || label.isEmpty()) {
            return -1;
        }
        int index = text.indexOf(label, start);
        if (index >= 0) {
            return index + label.length();
        }
        for (String suffix : SUFFIXES) {
            if (label.endsWith(suffix) && label.length() - suffix.length() >= 2) {
                String shortName = label.substring(0, label.length() - suffix.length());
                index = text.indexOf(shortName, start);
                return index >= 0 ? index + shortName.length() : -1;
            }
        }
        return -1;
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    private static List<ProvinceModel> readRegions(Activity activity) {
        try (InputStream in = activity.getAssets().open("region.json")) {
            return JsonTool.OBJECT_MAPPER.readValue(in, new TypeReference<List<ProvinceModel>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}

package com.solvano.tenatapp.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import cn.hutool.core.util.DesensitizedUtil;
import cn.hutool.core.util.StrUtil;

/**
 * Helpers shared by many screens: amounts, masked texts and the picture picker.
 */
public class CustomUtils {

    /**
     * a / b kept to two decimals, e.g. toFloat(1999, 100) is 19.99 (amounts are in cents).
     */
    public static Double toFloat(int a, int b) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        return Double.valueOf(df.format((double) a / b));
    }

    /**
     * Masks the middle of an order number, keeping its first and last four characters.
     */
    public static String ShadeString(String str) {
        return StrUtil.hide(str, 4, StrUtil.length(str) - 4);
    }

    /**
     * Keeps the first character of a contact's name: 张三丰 becomes 张**.
     */
    public static String hideLinkName(String name) {
        return DesensitizedUtil.chineseName(name);
    }

    /**
     * Keeps the first three and last four digits of a mobile number: 138****5678.
     */
    public static String hidePhone(String phone) {
        return DesensitizedUtil.mobilePhone(phone);
    }

    /**
     * The gallery picker: up to 3 images, each compressed, so that getCompressPath() of the
     * result is set.
     */
    public static PictureSelectionModel getPictureSelector(Activity activity) {
        return PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(new GlideEngine())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(3)
                .isCompress(true);
    }

    /**
     * Loads the picker's thumbnails and previews through Glide.
     */
    private static class GlideEngine implements ImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}

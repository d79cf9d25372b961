/*
 * Picks between a Chinese and an English string based on the language of the locale in the stored
 * Context's resource configuration, and can switch that locale. One lazily created instance holds
 * the Context given to init. Both getLanguageString and setLanguage read that Context, so init
 * must run first. Without it, each call catches the NullPointerException, logs an info message and
 * carries on. getLanguage keeps its last answer in languageState, and that cached value is what it
 * returns when the lookup fails.
 */
package com.tormerix.language;

import android.content.Context;
import android.content.res.Configuration;

import com.tormerix.log.LogUtil;

import java.util.Locale;

public class LanguageUtils {
    private Context context;
    private static LanguageUtils languageUtils;
    public static final int AUTO_LANGUAGE = 0;
    public static final int CHINESE_LANGUAGE = 1;
    public static final int ENGLISH_LANGUAGE = 2;

    private LanguageUtils() {
    }

    /**
     * Creation happens under the class lock, so threads racing on the first call all receive the
     * same object.
     */
    public static LanguageUtils getInstance() {
        synchronized (LanguageUtils.class) {
            if(languageUtils==null){
                languageUtils = new LanguageUtils();
            }
        }
        return languageUtils;
    }

    /**
     * The Context is kept by reference, and a later init call replaces it for every user of the
     * instance.
     */
    public void init(Context context) {
        this.context = context;
    }


    public String getLanguageString(String Chinese, String English) {
        // AUTO_LANGUAGE, like any other value, gets the Chinese text
        switch (getLanguage()) {
            case CHINESE_LANGUAGE:
                return Chinese;
            case ENGLISH_LANGUAGE:
                return English;
        }
        return Chinese;
    }




    /**
     * Starts at 0 (AUTO_LANGUAGE) and afterwards holds the last detected value.
     */
    private int languageState;

    private int getLanguage() {
        try {
            // Only the language code is compared, so zh_CN and zh_TW both count as Chinese. A code
            // such as "fr" falls to AUTO_LANGUAGE.
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (language.equals("zh")) {
                LogUtil.e(getClass(), "当前系统语言为中文");
                languageState = CHINESE_LANGUAGE;
            } else if (language.equals("en")) {
                LogUtil.e(getClass(), "The current system language is English");
                languageState = ENGLISH_LANGUAGE;
            } else {
                LogUtil.e(getClass(), "当前系统语言为默认");
                languageState = AUTO_LANGUAGE;
            }
        }catch (NullPointerException e) {
            // Reached when init was never called. languageState is left unchanged, so the previous
            // result, or 0 at first, is returned.
            LogUtil.i(getClass(), "LanguageUtils未初始化，请先调用LanguageUtils.getInstance().init(context);进行初始化");
        }
        return languageState;
    }



    /**
     * Changes the locale on the shared Resources configuration. AUTO_LANGUAGE and any value other
     * than 1 and 2 reach Locale.getDefault().
     */
    public void setLanguage(int language) {
        try {
            Configuration configuration = context.getResources().getConfiguration();
            switch (language) {
                case CHINESE_LANGUAGE:
                    // Locale.CHINA has language "zh", so getLanguage reports CHINESE_LANGUAGE
                    // afterwards.
                    configuration.locale=Locale.CHINA;
                    break;
                case ENGLISH_LANGUAGE:
                    configuration.locale=Locale.ENGLISH;
                    break;
                default:
                    configuration.locale=Locale.getDefault();
                    break;
            }
            // The Configuration from getConfiguration was edited in place, and this call pushes it
            // back into Resources so later lookups see the new locale.
            context.getResources().updateConfiguration(configuration, null);
        }catch (NullPointerException e) {
            LogUtil.i(getClass(), "LanguageUtils未初始化，请先调用LanguageUtils.getInstance().init(context);进行初始化");
        }
    }
}

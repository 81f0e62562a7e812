package com.galberio;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * App folders and server URLs. Every folder lies under one app folder on external storage,
 * contains no space (ffmpeg commands are split on spaces) and has no trailing slash (callers
 * append "/name").
 */
public class AppUtil {

    private static final String FOLDER_APP = "com.galberio";

    private static String getPath_Root() {
        return Environment.getExternalStorageDirectory().getPath() + "/" + FOLDER_APP;
    }

    public static void createAllFolderIfNotExit() {
        String[] listFolder = {getPath_Root(), getFaceSource(), getPath_DataTemp(), pathFaceApplyEffect(),
                get_Path_Border_Theme(), get_Path_Effect_Video(), get_Path_Music(), getPath_Main_Sticker(),
                getPath_Ani_Theme(AppConst.CURRENT_STYLE), getPath_Out_Temp(), getPaht_Out_Collage(),
                get_PathInput_Image()};
        for (String folder : listFolder) {
            File file = new File(folder);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static void createNewFile(String folder, String fileName) {
        try {
            new File(folder).mkdirs();
            new File(folder, fileName).createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // faces chosen by the user, one image per face
    public static String getFaceSource() {
        return getPath_Root() + "/face";
    }

    // camera captures before the crop
    public static String getPath_DataTemp() {
        return getPath_Root() + "/temp";
    }

    // faces after a colour filter
    public static String pathFaceApplyEffect() {
        return getPath_Root() + "/face_effect";
    }

    public static String get_Path_Border_Theme() {
        return getPath_Root() + "/border";
    }

    public static String get_Path_Border_Theme(String name) {
        return get_Path_Border_Theme() + "/" + name;
    }

    public static String get_Path_Effect_Video() {
        return getPath_Root() + "/effect";
    }

    public static String get_Path_Effect_Video(String name) {
        return get_Path_Effect_Video() + "/" + name;
    }

    public static String get_Path_Music() {
        return getPath_Root() + "/music";
    }

    public static String get_Path_Music(String name) {
        return get_Path_Music() + "/" + name;
    }

    public static String getPath_Main_Sticker() {
        return getPath_Root() + "/sticker";
    }

    public static String getPath_Sub_Sticker(String type) {
        return getPath_Main_Sticker() + "/" + type;
    }

    // folder of the downloaded themes of one style: <root>/theme/style<N>
    public static String getPath_Ani_Theme(int style) {
        return getPath_Root() + "/theme/style" + style;
    }

    // one theme: getPath_Ani_Theme(link, "style" + N) == getPath_Ani_Theme(N) + "/" + link
    public static String getPath_Ani_Theme(String link, String styleFolder) {
        return getPath_Root() + "/theme/" + styleFolder + "/" + link;
    }

    public static String getPath_Out_Temp() {
        return getPath_Root() + "/out_temp";
    }

    public static String getPath_Out_Temp(String name) {
        return getPath_Out_Temp() + "/" + name;
    }

    public static String getPaht_Out_Collage() {
        return getPath_Root() + "/collage";
    }

    public static String getPaht_Out_Collage(String name) {
        return getPaht_Out_Collage() + "/" + name;
    }

    public static String get_PathInput_Image() {
        return getPath_Root() + "/input_image";
    }

    // ffmpeg image2 pattern of the numbered images: 0.png, 1.png ...
    public static String getPrefixInputImage() {
        return get_PathInput_Image() + "/%d" + AppConst.prefixImagePNG;
    }

    /*
     * Server URLs, built on AppConst.URL_SEVER as UpdateLikeCount does. Lists answer
     * {"success":1, "<table>":[rows]}:
     *   theme.php            table_theme_slideshow_2018 {id, icon, link, size_w, size_h, pad_x, pad_y}
     *   theme_lib_ani.php    GET: table_lib_animator_slideshow2018 {id, icon, link, lock}
     *                        POST style=<CURRENT_STYLE>: table_face_funny {id, icon, link, lock, youtube,
     *                        text_name, download_count, size_mb, like_photo}
     *   theme_ani.php        table_video_status {id, icon, link}
     *   effect.php           table_effect_video {id, icon, link, lenght}
     *   music.php            table_music {id, link}
     *   group_sticker.php    table_group_sticker {id, icon, style, name, link}
     *   main_sticker.php     table_main_sticker {id, icon, type, name}
     *   sub_sticker.php      table_sub_sticker {id, icon, type}
     *   all_products.php     table_all_products {id, icon, name, link}
     * Files lie under data/<kind>/; ".ip" files are zip archives holding the folder <link>/.
     */
    private static String getURL_SEVER_ANDROID_ADS() {
        return AppConst.URL_SEVER + "/public_html/android_ads";
    }

    private static String getURL_SEVER_DATA(String kind) {
        return getURL_SEVER_ANDROID_ADS() + "/data/" + kind;
    }

    public static String getURL_SEVER_THEME_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/theme.php";
    }

    public static String getURL_SEVER_ICON_THEME(String icon) {
        return getURL_SEVER_DATA("theme") + "/" + icon;
    }

    public static String getURL_SEVER_DATA_THEME(String link) {
        return getURL_SEVER_DATA("theme") + "/" + link;
    }

    public static String getURL_SEVER_THEME_LIB_ANI_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/theme_lib_ani.php";
    }

    public static String getURL_SEVER_ICON_LIB_THEME_ANIMATION(String link, String icon) {
        return getURL_SEVER_DATA("lib_theme_animation") + "/" + link + "/" + icon;
    }

    public static String getURL_SEVER_DATA_LIB_THEME_ANIMATION(String link) {
        return getURL_SEVER_DATA("lib_theme_animation") + "/" + link + ".ip";
    }

    public static String getURL_SEVER_THEME_ANI_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/theme_ani.php";
    }

    public static String getURL_SEVER_ICON_THEME_ANIMATION(String link, String icon) {
        return getURL_SEVER_DATA("theme_animation") + "/" + link + "/" + icon;
    }

    public static String getURL_SEVER_DATA_THEME_ANIMATION(String link) {
        return getURL_SEVER_DATA("theme_animation") + "/" + link + ".ip";
    }

    public static String getURL_SEVER_EFFECT_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/effect.php";
    }

    public static String getURL_SEVER_EFFECT_DATA(String name) {
        return getURL_SEVER_DATA("effect") + "/" + name;
    }

    public static String getURL_SEVER_MUSIC_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/music.php";
    }

    public static String getURL_SEVER_MUSIC_DATA(String name) {
        return getURL_SEVER_DATA("music") + "/" + name;
    }

    public static String getURL_SEVER_GROUP_STICKER_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/group_sticker.php";
    }

    public static String getURL_SEVER_ICON_GROUP_STICKER(String icon) {
        return getURL_SEVER_DATA("group_sticker") + "/" + icon;
    }

    public static String getURL_SEVER_GROUP_STICKER(String style) {
        return getURL_SEVER_DATA("group_sticker") + "/" + style + ".ip";
    }

    public static String getURL_SEVER_MAIN_STICKER_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/main_sticker.php";
    }

    public static String getURL_SEVER_SUB_STICKER_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/sub_sticker.php";
    }

    public static String getURL_SEVER_ALL_PRODUCTS_PHP() {
        return getURL_SEVER_ANDROID_ADS() + "/all_products.php";
    }

    public static String getURL_SEVER_ICON_ALL_PRODUCTS(String icon) {
        return getURL_SEVER_DATA("all_products") + "/" + icon;
    }
}

package com.galberio;

/**
 * Static settings and state shared by the screens.
 */
public class AppConst {

    // base of the content server; it points at this machine (tests may set another port)
    public static String URL_SEVER = "http://localhost:8321";

    // style number of the theme library, folder "style" + CURRENT_STYLE, POST param "style"
    public static int CURRENT_STYLE = 1;

    // feed tab: 1 Home, 2 Popular, 3 Favorite
    public static int KIND_LOAD = 1;

    // screens visited, sent with error reports
    public static String messe_error = "";

    // path of the chosen face, null while none is chosen
    public static String link_current_face1 = null;
    public static String link_current_face_apply_effect = null;
    public static String link_current_face_number1 = null;
    public static String link_current_face_number2 = null;

    public static String id_baner_admob = "banner-unit-id";
    public static String id_full_admob1 = "interstitial-unit-id";

    // suffix of the numbered input images of a video: 0.png, 1.png ...
    public static final String prefixImagePNG = ".png";

    // values of "type_create" in a theme's infor.txt
    public static final String CREATE_NORMAL = "normal";
    public static final String CREATE_ANI = "animation";
}

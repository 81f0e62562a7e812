/*
 * Reads settings from plain-text info files, where each line holds a key followed by
 * space-separated values, and reads liked flags kept in shared preferences. Each key reader loads
 * the whole file through Util.readFileText and splits it on newlines. It returns the value from
 * the first line that contains its key as a substring, so the file is reread for every value. In
 * the key readers, a null content, a missing token or an unparsable number is caught and turned
 * into -1, null or CREATE_NORMAL, depending on the method. readRatio combines these to get a
 * width-to-height ratio, falling back to 1.
 */
package com.galberio;

import android.content.Context;
import android.content.SharedPreferences;

import com.galberio.lib.Util;

public class ReadInfor {


    /**
     * Returns the number after the key on the first line containing "x1": "x1 0.35" gives 0.35. An
     * absent key and any read or parse error both return -1, so a stored value of -1 looks the
     * same as a failure.
     */
    public static float read_PO_X1(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("x1")) {
                    return (Float.parseFloat(list[i].split(" ")[1]));
                }

            }
        } catch (Exception e) {
            return -1;

        }
        return -1;
    }

    /**
     * Same lookup as read_PO_X1, keyed on "rotate_face1".
     */
    public static float read_Rotate_Face1(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("rotate_face1")) {
                    return (Float.parseFloat(list[i].split(" ")[1]));
                }

            }
        } catch (Exception e) {
            return -1;
        }
        return -1;

    }

    public static float read_Ratio_FRAME(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("ratio_frame")) {
                    return (Float.parseFloat(list[i].split(" ")[1]));
                }

            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    public static float read_Size_FACE(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("size_face1")) {
                    return (Float.parseFloat(list[i].split(" ")[1]));
                }

            }
        } catch (Exception e) {
            return -1;
        }
        return -1;

    }

    /**
     * Like read_PO_X1, for the first line containing "y1".
     */
    public static float read_PO_Y1(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("y1")) {
                    return (Float.parseFloat(list[i].split(" ")[1]));
                }

            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Integer version of the float readers, keyed on the substring "type". A non-integer token
     * such as "2.5" makes parseInt throw, and the method returns -1.
     */
    public static int read_TYPE_FACE(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("type")) {
                    return (Integer.parseInt(list[i].split(" ")[1]));
                }

            }
        } catch (Exception e) {
            return -1;
        }
        return -1;

    }


    /**
     * Returns width over height, defaulting to 1. For CREATE_NORMAL the size is the first token of
     * the last line of infor.txt in the given folder, e.g. a last line "640x480 ..." gives 640 /
     * 480 = 1.333. For CREATE_ANI it is the size_video value from the same file.
     */
    public static float readRatio(String type_create, String linkName) {
        String content = Util.readFileText(linkName + "/infor.txt");
        float ratio = 1;

        try {
            // The null check on content covers only this branch. The CREATE_ANI branch rereads the
            // file through read_SizeVideo; a null result there makes split throw, and the ratio
            // stays 1.
            if (type_create.equals(AppConst.CREATE_NORMAL) && content != null) {
                String[] listlastinputPhoto = content.split("\n");
                String[] numberMap = listlastinputPhoto[listlastinputPhoto.length - 1].split(" ")[0].split("x");
                float with = Float.parseFloat(numberMap[0]);
                float height = Float.parseFloat(numberMap[1]);

                // Float division: a height of 0 gives Infinity or NaN rather than an exception, so
                // that case returns without being reported.
                ratio =(with / height);
            }
            if (type_create.equals(AppConst.CREATE_ANI)) {


                String[] numberMap = read_SizeVideo(linkName + "/infor.txt").split("x");
                float with = Float.parseFloat(numberMap[0]);
                float height = Float.parseFloat(numberMap[1]);

                ratio = (with / height);

            }
        } catch (Exception e) {
            // Any failure inside the try, including a null type_create, is reported through
            // UpdateError, and the ratio keeps its default of 1.
            new UpdateError("can't get ratio video "+linkName).execute();

        }


        return ratio;
    }

    /**
     * Stores a flag under key_like in the app-private "MyPref" preferences. commit writes
     * synchronously, and its success result is ignored.
     */
    public static void write_Data_Like(Context context, String key_like, boolean valuse) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key_like, valuse);
        editor.commit();


    }

    /**
     * Reads the same "MyPref" flag; a key that was never written reads as false.
     */
    public static boolean read_Data_Like(Context context, String key_like) {
        SharedPreferences pref = context.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        boolean check = pref.getBoolean(key_like, false);
        editor.commit();
    return  check;
    }
    /**
     * The string readers return the raw token for callers to parse; null means the key is absent
     * or the file could not be read.
     */
    public static String read_Rotate_SUB(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("rotate_sub")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }
        return null;

    }

    public static String read_Pos_X_SUB(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("pos_sub")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }
        return null;

    }

    /**
     * Takes the third token of the pos_sub line: "pos_sub 120 340" gives "340", while
     * read_Pos_X_SUB gives "120".
     */
    public static String read_Pos_Y_SUB(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("pos_sub")) {
                    return (list[i].split(" ")[2]);
                }

            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String read_Size_SUB(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("size_sub")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }
        return null;

    }

    public static String read_SizeThumnail(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("size_thumb")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }
        return null;

    }

    /**
     * Returns CREATE_NORMAL instead of null when the key is absent or reading fails, so callers
     * always get a non-null type.
     */
    public static String read_TypeCreate(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("type_create")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return AppConst.CREATE_NORMAL;
        }

        return AppConst.CREATE_NORMAL;
    }
    public static String read_Duration(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("dur_video")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }


    /**
     * Returns the raw "WxH" token, e.g. "720x1280". read_SizeVideoX and read_SizeVideoY split it
     * on "x" into "720" and "1280".
     */
    public static String read_SizeVideo(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("size_video")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    public static String read_SizeVideoX(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("size_video")) {
                    return (list[i].split(" ")[1].split("x")[0]);
                }

            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    public static String read_SizeVideoY(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("size_video")) {
                    return (list[i].split(" ")[1].split("x")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Returns the token after the key on the first line containing "frame_video", or null if the
     * key is absent or reading fails.
     */
    public static String read_FrameVideo(String linkFrame) {
        try {
            String content = Util.readFileText(linkFrame);
            String[] list = content.split("\n");
            for (int i = 0; i < list.length; i++) {
                if (list[i].contains("frame_video")) {
                    return (list[i].split(" ")[1]);
                }

            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }


}

/*
 * Builds ffmpeg argument lists for video editing steps: fitting a clip onto a square canvas,
 * drawing a border image over it, placing a clip into a fixed collage slot, adding or trimming
 * audio, and blending an effect clip over a video. Most builders return space-joined strings,
 * while the audio builders return ready-split arrays. getAddFrame chains two builders through a
 * temporary file, so its commands must run in list order. The border choice and screen width come
 * from static fields of EditVideoActivity, which must be set before these methods are called.
 */
package com.galberio;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.galberio.lib.ItemEffect;

import java.io.File;
import java.util.ArrayList;

public class CalulatorRender {

    /**
     * Returns two commands. The first fits videoInput onto the canvas and writes outtemp.mp4; the
     * second reads that file and writes videoOut with the border on top. If the border image
     * cannot be loaded, it shows a toast and returns null without building either command.
     */
    public static ArrayList<String> getAddFrame(Context context, String videoInput, String videoOut) {
        ArrayList<String> commands = new ArrayList<>();
        String pathFirst = "";

        // The temp and image folders must exist before any path below is written to by ffmpeg or
        // by the bitmap save.
        AppUtil.createAllFolderIfNotExit();

        // The same path is the output of the fit step and the input of the border step, which is
        // what ties the two commands together.
        pathFirst = AppUtil.getPath_Out_Temp("outtemp.mp4");

        int heightPare = EditVideoActivity.witdhScreen;
        int widthPare = EditVideoActivity.witdhScreen;
        // The padding is measured for a square as wide as the screen, in screen pixels.
        final PaddingVideoInfor parVideo = CalulaterLayoutView.getParVideo(context, EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.index, widthPare, heightPare);
        // Converts screen pixels to pixels on the 640-pixel canvas. For example, a screen 1080
        // wide gives a factor of about 0.593, so a padded width of 1000 becomes 592 after the int
        // cast.
        double factor = 640d / EditVideoActivity.witdhScreen;
        String commandFit = getAutoFixVideoSize(videoInput, pathFirst, (int) ( parVideo.withd*factor), (int) (parVideo.height*factor), (int) (parVideo.paddingx*factor), (int) (parVideo.paddingy*factor));

        // The returned list holds the command at index 0 and the output path at index 1; only the
        // command is used here.
        ArrayList<String> commandTheme = getCommandAddTheme(context,pathFirst, videoOut);
        if(commandTheme == null)
        {
            Toast.makeText(context, "Can't export video", Toast.LENGTH_SHORT).show();
            return null;

        }
        String commandBorder = commandTheme.get(0);

        commands.add(commandFit);
        commands.add(commandBorder);


        return commands;
    }

    /**
     * Loads the border bitmap for the current theme. Type 1 reads it from assets. Type 2 decodes a
     * file at up to 640 pixels and falls back to a plain SD card read. Any other type leaves it
     * null, and the method then returns null. On success it saves the border as borther.png and
     * returns a list of the overlay command and the out path.
     */
    public static ArrayList<String> getCommandAddTheme(Context context, String input, String out) {
        ArrayList<String> commands = new ArrayList<>();

        Bitmap bitBorther = null;

        if (EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.typeSOURCE == 1) {
            bitBorther = com.galberio.collagephoto.Util.readAssets(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE, context);
        }
        if (EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.typeSOURCE == 2) {
            bitBorther = com.galberio.collagephoto.Util.decodeFile(new File(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE), 640);
            // The SD card read runs only after the sized decode of the same path has failed.
            if (bitBorther == null) {
                bitBorther = com.galberio.collagephoto.Util.readSdCard(EditVideoActivity.VIDEO_INFOR_CONTAIN.themeBorder.linkSOURE);
            }
        }

        if (bitBorther == null) {
            return null;

        }

        // Scaling to 640x640 matches the canvas made by getAutoFixVideoSize, so an overlay at 0:0
        // covers the whole frame.
        bitBorther = com.galberio.lib.Util.getResizedBitmap(bitBorther, 640, 640);
        com.galberio.lib.Util.savePhotoBitmap(bitBorther, AppUtil.get_PathInput_Image(), "borther.png");
        // Built from the same folder and file name as the save above, so ffmpeg reads the image
        // that was just written.
        String pathBorther = AppUtil.get_PathInput_Image() + "/borther.png";

        // The second input, the border image, is drawn over the video at the top-left corner;
        // -acodec copy passes the audio through without re-encoding.
        String command = "-i "+input+" -i "+ pathBorther +" -filter_complex [0:v][1:v]overlay=0:0 -vcodec mpeg4 -q:v 3 -acodec copy "+out;
        commands.add(command);
        commands.add(out);
        return commands;
    }


    /**
     * nullsrc makes a blank 640x640 base, and the input is scaled to the given width with -2 for
     * the height, which keeps the aspect ratio and makes the height even. The result is placed at
     * x,y. setpts restarts the timestamps at zero, and shortest=1 ends the output when the input
     * ends, since nullsrc has no end.
     */
    public static String getAutoFixVideoSize(String input, String out, int width, int height, int x, int y) {
        return "-i "+input+" -filter_complex nullsrc=size=640x640[base];[0:v]setpts=PTS-STARTPTS,scale="+ width +":-2[upperleft];[base][upperleft]overlay=shortest=1::x="+x+":y="+y+" -vcodec mpeg4 -preset ultrafast -q:v 1 -strict experimental "+out;

    }

    /**
     * Maps a collage index from 1 to 29 to a fixed scale width and offset inside a 480x480 canvas,
     * and drops audio with -an. Any other index returns null. For example, index 29 scales the
     * clip to 350 wide at x=75, which leaves 480-75-350 = 55 pixels on the right.
     */
    public static String getOneCommand(int indexColle, String input, String out) {
        String command = null;
        if (indexColle == 29) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=350:-2[upperleft];[base][upperleft]overlay=shortest=1::x=75:y=60 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 28) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=380:-2[upperleft];[base][upperleft]overlay=shortest=1::x=50:y=60 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 27) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=400:-2[upperleft];[base][upperleft]overlay=shortest=1::x=50:y=40 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 26) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=355:-2[upperleft];[base][upperleft]overlay=shortest=1::x=50:y=55 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 25) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=425:-2[upperleft];[base][upperleft]overlay=shortest=1::x=55:y=75 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 24) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=380:-2[upperleft];[base][upperleft]overlay=shortest=1::x=55:y=75 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 23) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=320:-2[upperleft];[base][upperleft]overlay=shortest=1::x=75:y=105 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 22) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=368:-2[upperleft];[base][upperleft]overlay=shortest=1::x=50:y=86 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 21) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=330:-2[upperleft];[base][upperleft]overlay=shortest=1::x=60:y=66 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 20) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=350:-2[upperleft];[base][upperleft]overlay=shortest=1::x=90:y=135 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 19) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=370:-2[upperleft];[base][upperleft]overlay=shortest=1::x=59:y=35 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 18) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=310:-2[upperleft];[base][upperleft]overlay=shortest=1::x=85:y=115 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 17) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=330:-2[upperleft];[base][upperleft]overlay=shortest=1::x=15:y=75 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 16) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=230:-2[upperleft];[base][upperleft]overlay=shortest=1::x=15:y=190 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 15) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=275:-2[upperleft];[base][upperleft]overlay=shortest=1::x=171:y=140 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 14) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=275:-2[upperleft];[base][upperleft]overlay=shortest=1::x=85:y=125 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 13) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=285:-2[upperleft];[base][upperleft]overlay=shortest=1::x=3:y=150 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 12) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=280:-2[upperleft];[base][upperleft]overlay=shortest=1::x=55:y=0 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 11) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=260:-2[upperleft];[base][upperleft]overlay=shortest=1::x=22:y=158 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 10) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=360:-2[upperleft];[base][upperleft]overlay=shortest=1::x=65:y=75 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 9) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=230:-2[upperleft];[base][upperleft]overlay=shortest=1::x=38:y=150 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 8) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=350:-2[upperleft];[base][upperleft]overlay=shortest=1::x=115:y=76 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 7) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=250:-2[upperleft];[base][upperleft]overlay=shortest=1::x=120:y=115 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 6) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=270:-2[upperleft];[base][upperleft]overlay=shortest=1::x=90:y=95 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 5) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=440:-2[upperleft];[base][upperleft]overlay=shortest=1::x=20:y=10 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 4) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=320:-2[upperleft];[base][upperleft]overlay=shortest=1::x=73:y=100 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 3) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=300:-2[upperleft];[base][upperleft]overlay=shortest=1::x=40:y=160 -vcodec mpeg4 -preset ultrafast -q:v 1 -an "+out;
        }
        if (indexColle == 2) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=380:-2[upperleft];[base][upperleft]overlay=shortest=1::x=50:y=150 -vcodec mpeg4 -q:v 1 -an "+out;
        }

        if (indexColle == 1) {
            command = "-i " + input + " -filter_complex nullsrc=size=480x480[base];[0:v]setpts=PTS-STARTPTS,scale=310:-2[upperleft];[base][upperleft]overlay=shortest=1::x=5:y=150 -vcodec mpeg4 -preset ultrafast -q:v 1 -an " + out;
        }
        return command;
    }

    /**
     * The two lengths are only compared, so they must be in the same unit. When the audio is
     * longer, the audio is encoded to AAC and the video stream is copied. The first stream of each
     * input is mapped, and -shortest ends the output with the video. Otherwise both streams are
     * copied with ffmpeg's default stream selection.
     */
    public static String[] getCommandAddAudio(String videoInput, String audioInput, String out, long lenghtVideo, long lenghtAudio) {
        String[] command = null;

        if (lenghtAudio > lenghtVideo)
            command = new String[]{"-i", videoInput, "-i", audioInput, "-acodec", "aac", "-vcodec", "copy", "-map", "0:0", "-map", "1:0", "-strict", "-2", "-shortest", out};
        else
            command = new String[]{"-i", videoInput, "-i", audioInput, "-codec", "copy", out};

        return command;
    }

    //-ss 00:00:50 -t 00:0:06 queengo.mp3 queengo20s.mp3
    public static String[] getTrimAudioCommand(String audioInput, String audioOUtCut, String begin, String during) {
        String[] command = null;
        // Placing -ss before -i seeks the input before decoding. With -c copy the cut happens
        // without re-encoding, so it falls on packet boundaries rather than exact times.
        command = new String[]{"-ss", "" + begin, "-i", audioInput, "-t", "" + during, "-c", "copy", audioOUtCut};
        return command;
    }

    /**
     * Returns either one blend command, or three commands when the video is longer than the effect
     * clip. The video duration is in milliseconds and effect.lenght is compared after multiplying
     * by 1000, so it is in seconds.
     */
    public static ArrayList<String> getCommandAddEffect(String videoInput, String videoOut, ItemEffect effect) {
        ArrayList<String> commands = new ArrayList<>();
        long durationVideo = com.galberio.lib.Util.getDurationVideo(videoInput);
        commands.add("-i " + videoInput + " -i " + AppUtil.get_Path_Effect_Video(effect.linkVideo) + " -filter_complex [0:v][1:v]blend=shortest=1:all_mode='overlay':c0_opacity=0.6 -vcodec mpeg4 -q:v 1 -preset ultrafast -strict experimental -shortest " + videoOut);
        // When the durations are equal or the video is shorter, the single command is kept;
        // shortest=1 and -shortest end the output with the shorter input.
        if (durationVideo > effect.lenght * 1000) {
            String ts=AppUtil.getPath_Out_Temp("ts.ts");
            String out=AppUtil.getPath_Out_Temp("effectSum.mp4");


            // number of effect clip repeats needed to cover the video
            int timeSum = 1;
            // Finds the smallest i with duration < lenght*1000*i. For example, 25000 ms with a 10
            // s clip gives 3. An exact multiple, such as 20000 ms, needs one extra copy. A clip of
            // at least 1 s fits by i = whole seconds of the video + 1, so any video length is met.
            for (int i = 1; i <= durationVideo / 1000 + 1; i++) {
                if (durationVideo < effect.lenght * 1000 * i) {
                    timeSum = i;
                    break;
                }
            }

            // The concat protocol joins the listed files byte by byte, which is why the clip is
            // first rewritten as MPEG-TS. For example, timeSum 3 gives "concat:ts|ts|ts".
            String input="concat:"+ts;
            for (int i=2;i<=timeSum;i++) {
                input=input + "|"+ts;
            }

            // Stream-copies the effect clip into a TS file, capped at 30 seconds by -t.
            // h264_mp4toannexb rewrites the H.264 stream into the start-code form that TS uses.
            String command1="-i "+AppUtil.get_Path_Effect_Video(effect.linkVideo)+" -c copy -bsf h264_mp4toannexb -t 30 "+ts;
            // aac_adtstoasc converts the ADTS audio carried in TS into the form the MP4 output
            // needs.
            String command2="-i "+input+" -c copy -bsf:a aac_adtstoasc "+out;
            // Blends the looped effect over the video in overlay mode with an opacity of 0.6 for
            // component 0, stopping at the shorter input.
            String command3="-i "+videoInput+" -i "+out+" "+"-filter_complex [0:v][1:v]blend=shortest=1:all_mode='overlay':c0_opacity=0.6 -vcodec mpeg4 -q:v 1 -preset ultrafast -strict experimental -shortest "+videoOut;

            // A fresh list replaces the one holding the single-pass command, so only the three
            // chained commands are returned, and they must run in order.
            commands=new ArrayList<>();
            commands.add(command1);
            commands.add(command2);
            commands.add(command3);
        }
        return commands;
    }


}

/*
 * Builds the rows of a RecyclerView for ListDesignFaceActivity from a list of InforBorder items.
 * getItemViewType sorts each item by its source_link into one of three row kinds: a banner-ad row
 * ("ad"), a plain colour block ("color") or a normal card. MyViewHolder builds that row's views in
 * code inside the inflated item_frame1 layout and sizes them all from the static
 * ListDesignFaceActivity.witdhScreen. onBindViewHolder then fills normal cards only: captions, a
 * love toggle stored through ReadInfor, a rounded face image, and a preview image whose aspect
 * ratio reshapes the card. Taps on a card are passed to the activity's onClickItem.
 */
package com.galberio.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galberio.AppConst;
import com.galberio.AppUtil;
import com.galberio.ListDesignFaceActivity;
import com.galberio.R;
import com.galberio.ReadInfor;
import com.galberio.UpdateLikeCount;
import com.galberio.fragment.InforBorder;
import com.galberio.lib.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Adapter whose three view types share one holder class. The holder's constructor branches on
 * viewType, so the view type given at creation decides which fields exist for the life of that
 * holder.
 */
public class RecyleViewAdapter extends RecyclerView.Adapter<RecyleViewAdapter.MyViewHolder> {

    /**
     * Read live for every call and never copied, so any change to the list must be followed by the
     * matching notify call on this adapter.
     */
    private List<InforBorder> listData;
    /**
     * Serves as the Context for every view and Glide request, and receives the onClickItem
     * callback.
     */
    private ListDesignFaceActivity activity;
    /**
     * Holds the AdView from the most recently created ad holder; each new ad holder overwrites it.
     */
    AdView adBannerView;


    /**
     * Stores both references only; no views are built until RecyclerView asks for holders.
     */
    public RecyleViewAdapter(ListDesignFaceActivity activity, List<InforBorder> listData) {
        this.listData = listData;
        this.activity = activity;
    }

    /**
     * Inner class so it can read the adapter's activity, the color array and the view-type
     * constants. For the ad type only layoutRot is set. For the colour type image stays null. For
     * the normal type every field is set.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imagePhoto,loveIcon,image;
        TextView name,count_love,count_down,size_download;
        public FrameLayout layoutRot;
        public FrameLayout layoutCotain;
        ImageView bg;

        public MyViewHolder(View view, int viewType) {
            super(view);
            // The view comes from inflating with the parent in onCreateViewHolder, so layoutRot
            // already has LayoutParams that the branches below can resize in place.
            layoutRot = (FrameLayout) view.findViewById(R.id.layout_item);

            // The ad branch empties the inflated layout and puts a banner in its place. The ad
            // request starts here, once per holder, not on each bind. Any exception is swallowed
            // and returns early, which leaves an empty row.
            if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
                try {
                    layoutRot.removeAllViews();

                    adBannerView = new AdView(activity);
                    adBannerView.setAdSize(AdSize.SMART_BANNER);
                    adBannerView.setAdUnitId(AppConst.id_baner_admob);
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("YOUR_TEST_DEVICE_ID")
                            .build();

                    adBannerView.loadAd(adRequest);
                    layoutRot.addView(adBannerView);

                } catch (Exception ex) {

                }
                return;
            }
            // The colour branch builds the same header and footer as a normal card but adds no
            // image view. The block's colour is picked once per holder, so a recycled holder keeps
            // the colour it was created with.
            if (viewType == COLOR) {
                try {
                    layoutRot.removeAllViews();
                    layoutRot.setBackgroundColor(Color.WHITE);
                    // The card is 1.45 screen widths high; with witdhScreen 1080 that is 1566 px
                    // wide by 1080 px... rather 1080 wide by 1566 high.
                    layoutRot.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                    layoutRot.getLayoutParams().height = (int) (1.45 * ListDesignFaceActivity.witdhScreen);

                    layoutCotain = new FrameLayout(activity);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, (int) (1.45 * ListDesignFaceActivity.witdhScreen));
                    params.gravity = Gravity.CENTER;
                    layoutCotain.setLayoutParams(params);
                    layoutRot.addView(layoutCotain);
                    // nextInt(6) yields 0 to 5, which matches the six entries of color; the array
                    // must keep at least six entries.
                    int index = new Random().nextInt(6);
                    bg = new ImageView(activity);
                    // Square block, one screen width on each side, pushed down by the header
                    // height: with a width of 1080 it is 1080 by 1080 at a top margin of 162.
                    FrameLayout.LayoutParams params_lovw_photo = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, ListDesignFaceActivity.witdhScreen);
                    params_lovw_photo.topMargin = (int) (0.15 * ListDesignFaceActivity.witdhScreen);
                    params_lovw_photo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                    bg.setBackgroundColor(Color.parseColor(color[index]));
                    bg.setLayoutParams(params_lovw_photo);
                    layoutCotain.addView(bg);

                    // The header band is 0.15 of the width high (162 px for 1080); the 600 / 600
                    // factor leaves that value unchanged.
                    FrameLayout layoutHead = Util.createLayerTop(activity, 0, 0, ListDesignFaceActivity.witdhScreen, (int) (ListDesignFaceActivity.witdhScreen * 0.15 * 600 / 600));
                    layoutRot.addView(layoutHead);
                    FrameLayout layout_love = Util.createLayerLeftBottom(activity, 0, 0, (int) (ListDesignFaceActivity.witdhScreen * 0.15), (int) (ListDesignFaceActivity.witdhScreen * 0.15));
                    layoutHead.addView(layout_love);
                    ImageView imCircle = Util.createImageViewCenter(activity, (int) (ListDesignFaceActivity.witdhScreen * 0.0), 0, (int) (ListDesignFaceActivity.witdhScreen * 0.12), (int) (ListDesignFaceActivity.witdhScreen * 0.12));
                    imCircle.setBackgroundResource(R.drawable.circle);
                    layout_love.addView(imCircle);
                    imagePhoto = Util.createImageViewCenter(activity, (int) (ListDesignFaceActivity.witdhScreen * 0.0), 0, (int) (ListDesignFaceActivity.witdhScreen * 0.22), (int) (ListDesignFaceActivity.witdhScreen * 0.22));
                    layout_love.addView(imagePhoto);

                    name = new TextView(activity);
                    FrameLayout.LayoutParams params_text_ = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params_text_.gravity = Gravity.CENTER | Gravity.LEFT;
                    params_text_.leftMargin = (int) (0.16 * ListDesignFaceActivity.witdhScreen);
                    name.setLayoutParams(params_text_);
                    name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    name.setTypeface(name.getTypeface(), Typeface.BOLD);
                    name.setTextColor(Color.parseColor("#282828"));
                    layoutHead.addView(name);
                    // Only colour blocks get this fixed caption, because onBindViewHolder returns
                    // before setting a name for them.
                    name.setText("Internet loading...");
                    FrameLayout layoutBottom = Util.createLayerBottom(activity, 0, 0, ListDesignFaceActivity.witdhScreen, (int) (ListDesignFaceActivity.witdhScreen * 0.3));
                    layoutRot.addView(layoutBottom);
                    // The footer is split into thirds of witdhScreen / 3 each (360 px for 1080) at
                    // 0.15 of the width high. Only count_down is given a first offset of one
                    // third.
                    FrameLayout count_love_w6 = Util.createLayerLeftBottom(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
                    layoutBottom.addView(count_love_w6);
                    FrameLayout count_down_w6 = Util.createLayerLeftBottom(activity, ListDesignFaceActivity.witdhScreen / 3, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
                    layoutBottom.addView(count_down_w6);
                    FrameLayout size_download_w6 = Util.createLayerRightBottom(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
                    layoutBottom.addView(size_download_w6);
                    FrameLayout layout_love_w6 = Util.createLayerLeftTop(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
                    layoutBottom.addView(layout_love_w6);
                    FrameLayout name_appy_video = Util.createLayerTopRIGHT(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
                    layoutBottom.addView(name_appy_video);

                    count_love = new TextView(activity);
                    FrameLayout.LayoutParams params_text = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params_text.gravity = Gravity.CENTER;
                    count_love.setLayoutParams(params_text);
                    count_love.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    count_love_w6.addView(count_love);

                    count_down = new TextView(activity);
                    FrameLayout.LayoutParams params_text2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params_text2.gravity = Gravity.CENTER;
                    count_down.setLayoutParams(params_text2);
                    count_down.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    count_down_w6.addView(count_down);

                    size_download = new TextView(activity);
                    FrameLayout.LayoutParams params_text3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params_text3.gravity = Gravity.CENTER;
                    size_download.setLayoutParams(params_text3);
                    size_download.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    size_download_w6.addView(size_download);
                    loveIcon = new ImageView(activity);
                    FrameLayout.LayoutParams lpf2 = new FrameLayout.LayoutParams((int)(ListDesignFaceActivity.witdhScreen * 0.08), (int)(ListDesignFaceActivity.witdhScreen * 0.08));
                    lpf2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    loveIcon.setLayoutParams(lpf2);
                    layout_love_w6.addView(loveIcon);

                    ImageView name_video = new ImageView(activity);
                    // The label is 0.24 of the width wide and 0.26 × 90 / 295 of the width high;
                    // for 1080 that is 259 by 85 px.
                    FrameLayout.LayoutParams lpf3 = new FrameLayout.LayoutParams((int)(ListDesignFaceActivity.witdhScreen * 0.24), (int)(ListDesignFaceActivity.witdhScreen * 0.26 * 90 / 295));
                    lpf3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    name_video.setLayoutParams(lpf3);
                    name_appy_video.addView(name_video);
                    Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/icon_appy_video.png")).into(name_video);

                } catch (Exception ex) {
                }
                return;
            }


            // The normal-card branch keeps the inflated children of item_frame1, since there is no
            // removeAllViews here, and stacks the built views on top of them.
            layoutRot.setBackgroundColor(Color.WHITE);
            layoutRot.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
            layoutRot.getLayoutParams().height = (int) (1.45 * ListDesignFaceActivity.witdhScreen);

            layoutCotain = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, (int) (1.45 * ListDesignFaceActivity.witdhScreen));
            params.gravity = Gravity.CENTER;
            layoutCotain.setLayoutParams(params);
            layoutRot.addView(layoutCotain);

            bg = new ImageView(activity);
            FrameLayout.LayoutParams params_lovw_photo = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, ListDesignFaceActivity.witdhScreen);
            params_lovw_photo.topMargin = (int) (0.15 * ListDesignFaceActivity.witdhScreen);
            params_lovw_photo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

            // Grey placeholder under the preview image, shown until a preview loads and
            // onResourceReady turns it white.
            bg.setBackgroundColor(Color.parseColor("#e0e0e0"));
            bg.setLayoutParams(params_lovw_photo);
            layoutCotain.addView(bg);

            // Header, face circle, name, footer counters, love icon and video label match the
            // colour branch. Only their sizes and positions are shared; their content differs.
            FrameLayout layoutHead = Util.createLayerTop(activity, 0, 0, ListDesignFaceActivity.witdhScreen, (int) (ListDesignFaceActivity.witdhScreen * 0.15 * 600 / 600));
            layoutRot.addView(layoutHead);
            FrameLayout layout_love = Util.createLayerLeftBottom(activity, 0, 0, (int) (ListDesignFaceActivity.witdhScreen * 0.15), (int) (ListDesignFaceActivity.witdhScreen * 0.15));
            layoutHead.addView(layout_love);
            ImageView imCircle = Util.createImageViewCenter(activity, (int) (ListDesignFaceActivity.witdhScreen * 0.0), 0, (int) (ListDesignFaceActivity.witdhScreen * 0.12), (int) (ListDesignFaceActivity.witdhScreen * 0.12));
            imCircle.setBackgroundResource(R.drawable.circle);
            layout_love.addView(imCircle);
            imagePhoto = Util.createImageViewCenter(activity, (int) (ListDesignFaceActivity.witdhScreen * 0.0), 0, (int) (ListDesignFaceActivity.witdhScreen * 0.22), (int) (ListDesignFaceActivity.witdhScreen * 0.22));
            layout_love.addView(imagePhoto);

            name = new TextView(activity);
            FrameLayout.LayoutParams params_text_ = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params_text_.gravity = Gravity.CENTER | Gravity.LEFT;
            params_text_.leftMargin = (int) (0.16 * ListDesignFaceActivity.witdhScreen);
            name.setLayoutParams(params_text_);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTypeface(name.getTypeface(), Typeface.BOLD);
            name.setTextColor(Color.parseColor("#282828"));
            layoutHead.addView(name);


            FrameLayout layoutBottom = Util.createLayerBottom(activity, 0, 0, ListDesignFaceActivity.witdhScreen, (int) (ListDesignFaceActivity.witdhScreen * 0.3));
            layoutRot.addView(layoutBottom);
            FrameLayout count_love_w6 = Util.createLayerLeftBottom(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
            layoutBottom.addView(count_love_w6);
            FrameLayout count_down_w6 = Util.createLayerLeftBottom(activity, ListDesignFaceActivity.witdhScreen / 3, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
            layoutBottom.addView(count_down_w6);
            FrameLayout size_download_w6 = Util.createLayerRightBottom(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
            layoutBottom.addView(size_download_w6);
            FrameLayout layout_love_w6 = Util.createLayerLeftTop(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
            layoutBottom.addView(layout_love_w6);
            FrameLayout name_appy_video = Util.createLayerTopRIGHT(activity, 0, 0, ListDesignFaceActivity.witdhScreen / 3, (int) (ListDesignFaceActivity.witdhScreen * 0.15));
            layoutBottom.addView(name_appy_video);

            count_love = new TextView(activity);
            FrameLayout.LayoutParams params_text = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params_text.gravity = Gravity.CENTER;
            count_love.setLayoutParams(params_text);
            count_love.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            count_love_w6.addView(count_love);

            count_down = new TextView(activity);
            FrameLayout.LayoutParams params_text2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params_text2.gravity = Gravity.CENTER;
            count_down.setLayoutParams(params_text2);
            count_down.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            count_down_w6.addView(count_down);

            size_download = new TextView(activity);
            FrameLayout.LayoutParams params_text3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params_text3.gravity = Gravity.CENTER;
            size_download.setLayoutParams(params_text3);
            size_download.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            size_download_w6.addView(size_download);
            loveIcon = new ImageView(activity);
            FrameLayout.LayoutParams lpf2 = new FrameLayout.LayoutParams((int)(ListDesignFaceActivity.witdhScreen * 0.08), (int)(ListDesignFaceActivity.witdhScreen * 0.08));
            lpf2.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            loveIcon.setLayoutParams(lpf2);
            layout_love_w6.addView(loveIcon);

            ImageView name_video = new ImageView(activity);
            FrameLayout.LayoutParams lpf3 = new FrameLayout.LayoutParams((int)(ListDesignFaceActivity.witdhScreen * 0.24), (int)(ListDesignFaceActivity.witdhScreen * 0.26 * 90 / 295));
            lpf3.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            name_video.setLayoutParams(lpf3);
            name_appy_video.addView(name_video);
            Glide.with(activity).load(Uri.parse("file:///android_asset/menu_new/icon_appy_video.png")).into(name_video);
            // Added to layoutCotain after bg, so it draws over the placeholder. It starts at the
            // same 1 × 1 width square and 0.15-width top margin, and onResourceReady resizes it
            // later.
            image = new ImageView(activity);
            FrameLayout.LayoutParams paramsap3 = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, ListDesignFaceActivity.witdhScreen);
            paramsap3.topMargin = (int) (0.15 * ListDesignFaceActivity.witdhScreen);
            paramsap3.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            image.setLayoutParams(paramsap3);
            layoutCotain.addView(image);
        }
    }

    /**
     * Every row kind inflates the same item_frame1 layout; the holder constructor then reshapes it
     * according to viewType.
     */
    @Override
    public RecyleViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the root LayoutParams without
        // adding it, which the holder needs before it can resize layoutRot.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame1, parent, false);
        return new RecyleViewAdapter.MyViewHolder(itemView, viewType);
    }

    /**
     * Values returned by getItemViewType and tested in the holder constructor; the three must stay
     * distinct.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int COLOR = 2;
    /**
     * Colour strings passed to Color.parseColor for colour blocks. Each must be a format that
     * parseColor accepts, or the colour branch's catch swallows the exception and the block stays
     * bare.
     */
    String[] color = {
            "#ffa500",
            "#019dd8",
            "#00ffff", "#ffaacc", "#ffaacc",
            "#fff2df"

    };

    /**
     * Binds normal cards only. Ad and colour rows keep whatever their constructor built, because
     * their holders lack the fields set below.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // These two early returns must match the strings in getItemViewType. A colour holder has
        // no image, and an ad holder has none of the text or image fields, so binding either one
        // would dereference null.
        if (listData.get(position).source_link.equals("color")) {
            return;
        }
        if (listData.get(position).source_link.equals("ad")) {
            return;
        }
        // Set again on every bind, replacing the listener from the previous item. The position
        // captured here is the one at bind time.
        holder.layoutRot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onClickItem(position);
            }
        });


        // Rounded corners with a radius of 0.22 and a margin of 0.06 of the width; for 1080 that
        // is 237 and 64 px.
        RequestOptions options4 = new RequestOptions();
        options4.fitCenter();
        options4.transform(new RoundedCornersTransformation((int) (0.22 * ListDesignFaceActivity.witdhScreen), (int) (0.06 * ListDesignFaceActivity.witdhScreen)));
        // The same face image, AppConst.link_current_face1, goes into every card. Both listener
        // callbacks return false, so Glide handles success and failure as usual.
        Glide.with(activity)
                .asBitmap()
                .load(AppConst.link_current_face1).apply(options4)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {


                        return false;
                    }
                })
                .into(holder.imagePhoto);
        if (listData.get(position).source_link.equals("theme46")) {
            Log.d("xxx", "");
        }

        // A null or empty name falls back to a fixed caption; every other name gets a leading "#".
        if (listData.get(position).name != null && !listData.get(position).name.equals("")) {
            holder.name.setText("#" + listData.get(position).name);
        } else {
            holder.name.setText("#Funny Video");
        }
        if (listData.get(position).like != null && !listData.get(position).like.equals("")) {
            // like must be an integer string, or parseInt throws. Above 1000 it is shown in
            // thousands with a k, so 1500 becomes "1.5k Like". Exactly 1000 and below are shown
            // as they are. A null or empty value shows "0 Like".
            float number = Integer.parseInt(listData.get(position).like);
            // Dividing as a float keeps the fraction. For 123456, number becomes 123.456 and s is
            // "123.456", which is longer than 6 and is cut to "123.4", giving "123.4k Like".
            if (number > 1000) {
                number = number / 1000;
                String s = number + "";
                if (s.length() > 6) {
                    s = s.substring(0, 5);
                }
                holder.count_love.setText(s + "k Like");
            } else {
                int i = Integer.parseInt(listData.get(position).like);
                holder.count_love.setText(i + " Like");
            }
        } else {
            holder.count_love.setText("0 Like");
        }
        // The view count follows the like count's rules, with three differences. Above 1000 the
        // text is cut to 4 characters once it is longer than 5, so 12345 gives "12.345", then
        // "12.3k View". Values up to 1000 are shown with 500 added, so 200 gives "700 View". Null
        // or empty gives "1k View". A value that is not an integer makes parseInt throw.
        if (listData.get(position).download != null && !listData.get(position).download.equals("")) {
            float number = Integer.parseInt(listData.get(position).download);
            if (number > 1000) {
                number = number / 1000;
                String s = number + "";
                if (s.length() > 5) {
                    s = s.substring(0, 4);
                }
                holder.count_down.setText(s + "k View");
            } else {
                int i = Integer.parseInt(listData.get(position).download) + 500;
                holder.count_down.setText(i + " View");
            }
        } else {
            holder.count_down.setText("1k View");
        }

        // Any non-empty size string is shown as it stands; null or empty gives "20MB".
        if (listData.get(position).size != null && !listData.get(position).size.equals("")) {
            holder.size_download.setText(listData.get(position).size);

        } else {
            holder.size_download.setText("20MB");
        }
        Log.d("xxx", AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(listData.get(position).source_link, listData.get(position).icon_link));
        // The like state is keyed by source_link, so items that share a source_link share one
        // heart.
        boolean loves = ReadInfor.read_Data_Like(activity, listData.get(position).source_link);
        if (!loves) {
            Glide.with(activity).load(Uri.parse("file:///android_asset/icon_menu/love.png")).into(holder.loveIcon);
        } else {
            Glide.with(activity).load(Uri.parse("file:///android_asset/icon_menu/love_press.png")).into(holder.loveIcon);
        }
        // The click reads the stored state again rather than using loves from bind time, so
        // repeated taps alternate correctly. Each tap swaps the icon, writes the new state, and
        // starts UpdateLikeCount with +1 or -1.
        holder.loveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ReadInfor.read_Data_Like(activity, listData.get(position).source_link)) {
                    Glide.with(activity).load(Uri.parse("file:///android_asset/icon_menu/love_press.png")).into(holder.loveIcon);
                    ReadInfor.write_Data_Like(activity, listData.get(position).source_link, true);
                    new UpdateLikeCount(listData.get(position).source_link, 1).execute();
                } else {
                    Glide.with(activity).load(Uri.parse("file:///android_asset/icon_menu/love.png")).into(holder.loveIcon);
                    ReadInfor.write_Data_Like(activity, listData.get(position).source_link, false);
                    new UpdateLikeCount(listData.get(position).source_link, -1).execute();

                }
            }
        });

        // Use the locally stored icon if present, otherwise load it from the server
        RequestOptions options;
        // The local file sits under a directory built from source_link and the current style
        // number, with icon_link as the file name. checkExitFile decides which branch loads the
        // preview.
        String path = AppUtil.getPath_Ani_Theme(listData.get(position).source_link, "style" + AppConst.CURRENT_STYLE) + "/" + listData.get(position).icon_link;
        if (Util.checkExitFile(path)) {
            options = new RequestOptions();
            // Loaded into the image, so onResourceReady runs on the UI thread; it also resizes the
            // card. Returning false leaves Glide's own handling in place. If the load fails, the
            // card keeps its grey 1.45-high frame.
            Glide.with(activity)
                    .asBitmap()
                    .load(path).apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource2, Object model, Target<Bitmap> target2, DataSource dataSource, boolean isFirstResource) {
                            // tyle is the bitmap's height divided by its width. Both branches
                            // below come to a card height of about (tyle + 0.45) × witdhScreen and
                            // an image height of tyle × witdhScreen. A 1080 × 1620 bitmap on a
                            // 1080 screen gives tyle 1.5, a 2106 px card and a 1620 px image. A
                            // 1080 × 540 bitmap gives 0.5, 1026 and 540.
                            float tyle = (float) resource2.getHeight() / resource2.getWidth();
                            holder.bg.setBackgroundColor(Color.WHITE);
                            if (tyle >= 1) {
                                holder.layoutRot.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                // Changing layoutRot's existing LayoutParams in place, rather than
                                // setting new ones, relies on the layout pass that follows
                                // setImageBitmap below to apply the new height.
                                holder.layoutRot.getLayoutParams().height = (int) ((tyle - 1 + 1.45) * ListDesignFaceActivity.witdhScreen);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, (int) ((tyle - 1 + 1.45) * ListDesignFaceActivity.witdhScreen));
                                params.gravity = Gravity.CENTER;
                                holder.layoutCotain.setLayoutParams(params);
                                holder.image.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                holder.image.getLayoutParams().height = (int) ((tyle) * ListDesignFaceActivity.witdhScreen);
                                holder.image.setImageBitmap(resource2);
                            } else {
                                holder.layoutRot.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                holder.layoutRot.getLayoutParams().height = (int) ((1.45 - (1 - tyle)) * ListDesignFaceActivity.witdhScreen);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, (int) ((1.45 - (1 - tyle)) * ListDesignFaceActivity.witdhScreen));
                                params.gravity = Gravity.CENTER;
                                holder.layoutCotain.setLayoutParams(params);
                                holder.image.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                holder.image.getLayoutParams().height = (int) ((tyle) * ListDesignFaceActivity.witdhScreen);
                                holder.image.setImageBitmap(resource2);
                            }

                            return false;
                        }
                    }).into(holder.image);
        } else {
            options = new RequestOptions();
            // The same server URL is logged above. As in the local branch, a failed load leaves
            // the grey 1.45-width card unchanged.
            String URL_PATH = AppUtil.getURL_SEVER_ICON_LIB_THEME_ANIMATION(listData.get(position).source_link, listData.get(position).icon_link);
            Glide.with(activity)
                    .asBitmap()
                    .load(URL_PATH).apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource2, Object model, Target<Bitmap> target2, DataSource dataSource, boolean isFirstResource) {
                            // Same resizing as the local branch, except that bg turns white before
                            // tyle is computed rather than after; the order has no effect on the
                            // result.
                            holder.bg.setBackgroundColor(Color.WHITE);
                            float tyle = (float) resource2.getHeight() / resource2.getWidth();
                            if (tyle >= 1) {
                                holder.layoutRot.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                holder.layoutRot.getLayoutParams().height = (int) ((tyle - 1 + 1.45) * ListDesignFaceActivity.witdhScreen);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, (int) ((tyle - 1 + 1.45) * ListDesignFaceActivity.witdhScreen));
                                params.gravity = Gravity.CENTER;
                                holder.layoutCotain.setLayoutParams(params);
                                holder.image.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                holder.image.getLayoutParams().height = (int) ((tyle) * ListDesignFaceActivity.witdhScreen);
                                holder.image.setImageBitmap(resource2);
                            } else {
                                holder.layoutRot.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                holder.layoutRot.getLayoutParams().height = (int) ((1.45 - (1 - tyle)) * ListDesignFaceActivity.witdhScreen);
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ListDesignFaceActivity.witdhScreen, (int) ((1.45 - (1 - tyle)) * ListDesignFaceActivity.witdhScreen));
                                params.gravity = Gravity.CENTER;
                                holder.layoutCotain.setLayoutParams(params);
                                holder.image.getLayoutParams().width = ListDesignFaceActivity.witdhScreen;
                                holder.image.getLayoutParams().height = (int) ((tyle) * ListDesignFaceActivity.witdhScreen);
                                holder.image.setImageBitmap(resource2);
                            }
                            return false;
                        }
                    }).into(holder.image);

        }
    }

    /**
     * The item's source_link picks the type: "ad" maps to 1 and "color" maps to 2. Every other
     * value, including names such as "theme46", maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        InforBorder item = listData.get(position);
        if (item.source_link.equals("ad")) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        if (item.source_link.equals("color")) {
            return COLOR;
        }

        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * Counts every item, including ad and colour rows, so positions match indexes in listData one
     * to one.
     */
    @Override
    public int getItemCount() {
        return listData.size();
    }

}

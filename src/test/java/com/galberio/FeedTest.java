/*
 * Robolectric tests of the main feed, ListDesignFaceActivity, against the local content server
 * that each test starts through TestApp. They cover the lost-connection banner and its reload, the
 * order of each tab, liking and unliking a card, the bottom bar with its settings and apps
 * screens, and a card tap that detours through the face library. HOME fixes the Home order, with
 * the ad row in position 1. The private helpers walk the view tree: all collects views of a type
 * depth first, and links, texts, heart, preview and tab build on it to read or press what a card
 * or the window shows.
 */
package com.galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galberio.fragment.InforBorder;
import com.galberio.ladyload.AllProductsActivity;
import com.galberio.server.ContentServer;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The theme feed, its tabs, likes, bottom bar and card taps, against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    // newest first by the table's ids; an ad row follows the first card
    static final List<String> HOME = Arrays.asList("theme11", "ad", "theme13", "theme12");

    @Before
    public void setUp() {
        // With no current face, a card tap goes to the face library first, which the last test
        // depends on.
        AppConst.link_current_face1 = null;
    }

    @After
    public void tearDown() {
        ContentServer.stop();
    }

    @Test
    public void feedShowsOneCardPerThemeAndLoadsAgainWhenTheServerIsBack() throws Exception {
        // Starting and at once stopping the server makes the feed launch while the server is down,
        // so its load fails.
        TestApp.startServer();
        ContentServer.stop();
        ListDesignFaceActivity feed = TestApp.launch();
        // The failed load is reported asynchronously, so wait for the banner rather than checking
        // at once.
        TestApp.waitFor(() -> feed.layoutLostConnect.getVisibility() == View.VISIBLE);
        assertTrue(TestApp.texts(feed).contains("No internet! Press to load again"));

        // The server is back before the banner is pressed, so the reload its click starts can
        // succeed.
        TestApp.startServer();
        feed.layoutLostConnect.performClick();
        TestApp.waitFor(() -> links(feed).equals(HOME));
        // Position 0 is the first HOME card, theme11.
        View card = feed.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // The icon loads asynchronously; preview stays null until the full-width image has a
        // drawable.
        TestApp.waitFor(() -> preview(card) != null);
        // texts reads the card's TextViews depth first: title, likes, views, size.
        assertEquals(Arrays.asList("#Red Hood", "20 Like", "700 View", "3KB"), texts(card));
        RecyclerView.Adapter adapter = feed.recyclerView.getAdapter();
        // A holder of position 1's view type is built directly from the adapter, without depending
        // on that row being bound. Its layout_item's first child must be the ad view.
        View adRow = adapter.createViewHolder(feed.recyclerView, adapter.getItemViewType(1)).itemView;
        assertTrue(((ViewGroup) adRow.findViewById(R.id.layout_item)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void eachTabShowsItsOrder() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        // Each tab reloads asynchronously, so every order is polled until it matches.
        TestApp.waitFor(() -> links(feed).equals(HOME));

        tab(feed, "Popular");
        // Popular puts theme13 first; the ad keeps position 1 in every tab.
        TestApp.waitFor(() -> links(feed).equals(Arrays.asList("theme13", "ad", "theme11", "theme12")));
        tab(feed, "Favorite");
        TestApp.waitFor(() -> links(feed).equals(Arrays.asList("theme12", "ad", "theme11", "theme13")));
        // Besides the order, a card title must also appear among the window's texts.
        TestApp.waitFor(() -> TestApp.texts(feed).contains("#Blue Coat"));
        tab(feed, "Home");
        TestApp.waitFor(() -> links(feed).equals(HOME));
    }

    @Test
    public void heartLikesAndUnlikesAndTheNextLoadShowsTheCount() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        TestApp.waitFor(() -> TestApp.texts(feed).contains("20 Like"));

        // heart picks the first clickable image in card 0, which is theme11.
        heart(feed.recyclerView.findViewHolderForAdapterPosition(0).itemView).performClick();
        // The like is sent to the server; wait until theme11's like_photo column goes from 20 to
        // 21.
        TestApp.waitFor(() -> TestApp.row("theme11").get("like_photo").equals("21"));
        // The like is also recorded on the device for that theme.
        assertTrue(ReadInfor.read_Data_Like(feed, "theme11"));
        // Pressing Home reloads the feed, so the card shows the server's new count.
        tab(feed, "Home");
        TestApp.waitFor(() -> TestApp.texts(feed).contains("21 Like"));

        // A second press on the same heart unlikes: the server count returns to 20 and the local
        // record to false.
        heart(feed.recyclerView.findViewHolderForAdapterPosition(0).itemView).performClick();
        TestApp.waitFor(() -> TestApp.row("theme11").get("like_photo").equals("20"));
        assertFalse(ReadInfor.read_Data_Like(feed, "theme11"));
    }

    @Test
    public void bottomBarOpensEachScreenAndTheSettingLinks() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        // Slots 1 and 2 start My photos and the face library; TestApp.open returns the activity
        // the feed started.
        assertEquals(MyVideoActivity.class, TestApp.open(tap(feed, 1)).getClass());
        assertEquals(LibraryFaceActivity.class, TestApp.open(tap(feed, 2)).getClass());

        // Slot 4 starts no activity; it swaps the grid for the settings layout in place.
        tap(feed, 4);
        assertEquals(View.VISIBLE, feed.layoutSetting.getVisibility());
        assertEquals(View.GONE, feed.layoutGrid_ALL.getVisibility());
        // Settings child 0 opens the policy page under the server URL; child 1 opens the app's
        // store page.
        feed.layoutSetting.getChildAt(0).performClick();
        Intent privacy = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(AppConst.URL_SEVER + "/policy/policy.html", privacy.getDataString());
        feed.layoutSetting.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.galberio",
                shadowOf(feed).getNextStartedActivity().getDataString());
        // Slot 0 brings the grid back and hides the settings.
        tap(feed, 0);
        assertEquals(View.VISIBLE, feed.layoutGrid_ALL.getVisibility());
        assertEquals(View.GONE, feed.layoutSetting.getVisibility());

        // Slot 3 opens the app list, whose rows load asynchronously.
        AllProductsActivity apps = TestApp.open(tap(feed, 3));
        TestApp.waitFor(() -> TestApp.texts(apps).contains("Placeholder App B"));
        // The row at position 1 opens that app's store page through a VIEW intent.
        shadowOf(all(apps.getWindow().getDecorView(), ListView.class).get(0)).performItemClick(1);
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=org.example.appb", store.getDataString());
    }

    @Test
    public void cardTapWithNoFacePicksAFaceFirstThenOpensTheDesigner() throws Exception {
        TestApp.startServer();
        ListDesignFaceActivity feed = TestApp.launch();
        TestApp.waitFor(() -> TestApp.texts(feed).contains("#Red Hood"));
        // The face is written after the feed has loaded; the library reads the folder when it
        // opens.
        File face = new File(AppUtil.getFaceSource(), "face1.png");
        face.getParentFile().mkdirs();
        // Copying a theme icon from the server content gives the face file a real image.
        Files.copy(new File("stubs/server/content/theme/theme11/icon.png").toPath(), face.toPath());

        // With no current face, tapping the card opens the library instead of the designer.
        TestApp.tap(feed, "#Red Hood");
        LibraryFaceActivity library = TestApp.open(feed);
        shadowOf(Looper.getMainLooper()).idle();
        // Two children: the add tile and the one face.
        assertEquals(2, library.gridView.getChildCount());   // the add tile and the face
        // Position 1 is the face; picking it sets the current face.
        library.gridView.performItemClick(null, 1, 1);
        assertEquals(face.getPath(), AppConst.link_current_face1);
        // the library opens a new feed, whose onResume opens the designer on the card tapped before
        ListDesignFaceActivity back = TestApp.open(library);
        Intent design = shadowOf(back).getNextStartedActivity();
        assertEquals(DesignFaceActivity.class.getName(), design.getComponent().getClassName());
        // The designer's extras name the tapped card's theme and icon.
        assertEquals("theme11", design.getStringExtra("linksource"));
        assertEquals("icon.png", design.getStringExtra("linkicon"));
        // The picked face also becomes the face the designer applies.
        assertEquals(face.getPath(), AppConst.link_current_face_apply_effect);
    }

    /**
     * Collects each adapter entry's source_link in order, which gives "ad" for the ad row.
     */
    private static List<String> links(ListDesignFaceActivity feed) {
        List<String> out = new ArrayList<>();
        for (InforBorder item : feed.dataAdapter) {
            out.add(item.source_link);
        }
        return out;
    }

    /** Presses a tab of the feed by its title. */
    private static void tab(ListDesignFaceActivity feed, String title) {
        // Only a clickable TextView counts, so a plain label with the same text is not pressed.
        // Every matching view is pressed.
        for (TextView view : all(feed.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().toString().equals(title) && view.hasOnClickListeners()) {
                view.performClick();
            }
        }
    }

    /** Touches (down, up) the icon of slot i of the bottom bar; returns the feed. */
    private static ListDesignFaceActivity tap(ListDesignFaceActivity feed, int i) {
        // Each bottom-bar slot is a ViewGroup whose first child is its icon, and TestApp.tap
        // touches that icon.
        TestApp.tap(((ViewGroup) feed.layoutBottom.getChildAt(i)).getChildAt(0));
        return feed;
    }

    private static List<String> texts(View card) {
        List<String> out = new ArrayList<>();
        for (TextView view : all(card, TextView.class)) {
            out.add(view.getText().toString());
        }
        return out;
    }

    private static ImageView heart(View card) {
        for (ImageView view : all(card, ImageView.class)) {
            // Returns the first clickable image in the card, or null if there is none.
            if (view.hasOnClickListeners()) {
                return view;
            }
        }
        return null;
    }

    /** The card's preview: the full-width image, once it holds the icon. */
    private static ImageView preview(View card) {
        for (ImageView view : all(card, ImageView.class)) {
            // A width equal to witdhScreen marks the full-width image. Requiring a drawable keeps
            // this null until the icon has loaded, so it works as a wait condition.
            if (view.getLayoutParams().width == ListDesignFaceActivity.witdhScreen && view.getDrawable() != null) {
                return view;
            }
        }
        return null;
    }

    private static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // The root is checked before its children, so the list is in pre-order and includes the
        // root itself.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}

/*
 * Checks the ButterKnife ViewBinding classes of three adapters' view holders against cells built
 * by hand: a FrameLayout holding plain views that carry the ids the bindings look up. Each adapter
 * is an anonymous subclass with no-op members, which is enough to create its inner ViewHolder and
 * ViewHolder_ViewBinding. The holders override onClick to record the tapped view in a shared list.
 * After each click and unbind a bound field must be null, and at the end the list must hold the
 * three tapped views in order.
 */
package droid.selficamera.candyselfiecamera.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import droid.selficamera.candyselfiecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The sticker, sticker category and server frame cells: a holder on its view, a tap, unbind. */
@RunWith(RobolectricTestRunner.class)
public class CellBindingTest {

    final Context app = RuntimeEnvironment.getApplication();
    /**
     * The views passed to the holders' onClick, in tap order.
     */
    final List<View> tapped = new ArrayList<>();

    /**
     * Puts the given views in one FrameLayout so findViewById on the cell reaches each of them by
     * id.
     */
    View cell(View... views) {
        FrameLayout cell = new FrameLayout(app);
        for (View view : views) cell.addView(view);
        return cell;
    }

    /**
     * Returns the same view, so an id can be set inline inside cell(...).
     */
    static View withId(View view, int id) {
        view.setId(id);
        return view;
    }

    /**
     * The click comes before unbind so it is recorded while the binding is live; the caller then
     * checks that a field was nulled.
     */
    void tapAndUnbind(View cell, int id, Unbinder binding) {
        cell.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        binding.unbind();
    }

    @Test
    public void aTapReachesTheHolderAndUnbindReleasesTheViews() {
        // Subclassed only so that the inner ViewHolder classes can be created with categories.new.
        StickerCategoryAdapter categories = new StickerCategoryAdapter() {
            @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
            @Override public void onBindViewHolder(ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 0; }
        };
        View categoryCell = cell(withId(new TextView(app), R.id.txt), withId(new View(app), R.id.cont));
        StickerCategoryAdapter.ViewHolder category = categories.new ViewHolder(categoryCell) {
            @Override protected void onClick(View view) { tapped.add(view); }
        };
        // Constructing the binding wires the holder's fields and click handling to categoryCell's
        // views.
        tapAndUnbind(categoryCell, R.id.cont, categories.new ViewHolder_ViewBinding<>(category, categoryCell));
        assertNull(category.cont);

        StickerAdapter stickers = new StickerAdapter() {
            @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
            @Override public void onBindViewHolder(ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 0; }
        };
        View stickerCell = cell(withId(new ImageView(app), R.id.image_view_image_select), withId(new FrameLayout(app), R.id.frame));
        StickerAdapter.ViewHolder sticker = stickers.new ViewHolder(stickerCell) {
            @Override protected void onClick(View view) { tapped.add(view); }
        };
        tapAndUnbind(stickerCell, R.id.frame, stickers.new ViewHolder_ViewBinding<>(sticker, stickerCell));
        assertNull(sticker.frame);

        FramesListFromServerAdapter frames = new FramesListFromServerAdapter() {
            @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return null; }
            @Override public void onBindViewHolder(ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 0; }
        };
        // The server frame cell supplies all four ids; a tap on frame is recorded, and unbind must
        // clear viewServer.
        View frameCell = cell(withId(new FrameLayout(app), R.id.frame), withId(new ImageView(app), R.id.image_view_image_select),
                withId(new ProgressBar(app), R.id.progressBar), withId(new View(app), R.id.viewServer));
        FramesListFromServerAdapter.ViewHolder frame = frames.new ViewHolder(frameCell) {
            @Override protected void onClick(View view) { tapped.add(view); }
        };
        tapAndUnbind(frameCell, R.id.frame, frames.new ViewHolder_ViewBinding<>(frame, frameCell));
        assertNull(frame.viewServer);

        // Exactly three taps, one for each holder, in the order the cells were tapped.
        assertEquals(Arrays.asList(categoryCell.findViewById(R.id.cont), stickerCell.findViewById(R.id.frame),
                frameCell.findViewById(R.id.frame)), tapped);
    }
}

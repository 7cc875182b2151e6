/*
 * Hosts a photo editor that opens the gallery for exactly one image on start, shows it in a
 * MagicImageView driven by MagicEngine, and lets a radio group switch between beauty and filter
 * panels or launch an adjust editor. The field currentFragmentIndex is the shared state tying the
 * radio listener, back handling and saving together: -1 means no panel is visible. Unchecking the
 * group is how panels close: the listener then receives -1, hides the visible fragment and resets
 * the index. Results come back through onActivityResult, where request 501 loads the picked image
 * and request 2 swaps in the adjusted bitmap.
 */
package droid.selficamera.candyselfiecamera.magic.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import droid.filter.magicfilter.MagicEngine;
import droid.filter.magicfilter.helper.SavePictureTask;
import droid.filter.magicfilter.widget.MagicImageView;
import droid.selficamera.candyselfiecamera.R;
import droid.selficamera.candyselfiecamera.baseclass.BaseActivity;
import droid.selficamera.candyselfiecamera.magic.edit.ImageEditFragment;
import droid.selficamera.candyselfiecamera.magic.edit.beauty.ImageEditBeautyView;
import droid.selficamera.candyselfiecamera.magic.edit.filter.ImageEditFilterView;
import droid.selficamera.candyselfiecamera.model.Frame;
import droid.selficamera.candyselfiecamera.ui.CandyEditFrag;
import droid.selficamera.candyselfiecamera.ui.CandyGalleryActivity;
import droid.selficamera.candyselfiecamera.utility.ImageUtility;

import java.util.ArrayList;

public class ImageActivity extends BaseActivity {

  // cached bitmaps
  private Bitmap originalBitmap;
  // EditFragment array
  private Fragment[] fragments;
  // Last visible fragment index
  private int currentFragmentIndex = -1;
  // displays the image being edited
  private MagicImageView imageView;
  // radiogroup which contains edit functions option
  private RadioGroup editRadioGroup;
  // 通知父Activity，隐藏自己
  private ImageEditFragment.OnHideListener hideListener = new MyOnHideListener();
  /**
   * Filled in by ButterKnife.bind through ImageActivity_ViewBinding, so it must stay non-private
   * and is only usable after bind in onCreate.
   */
  @BindView(R.id.toolbar) Toolbar toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    ActionBar mainActionBar = getSupportActionBar();
    mainActionBar.setDisplayHomeAsUpEnabled(true);
    // Runs before initEditRadioGroup, so the gallery launch and engine setup are in place before
    // any panel can be opened.
    initImageAndPicker();
    initFragments();
    initEditRadioGroup();
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // Returning true keeps the options menu shown.
    setMenuVisible(true);
    return true;
  }

  // ================================= Private Methods
  // ===================================

  private void closeEditor() {
    // Back with a panel open closes the panel; with none open it leaves the activity.
    if (currentFragmentIndex != -1) {
      ((ImageEditFragment) fragments[currentFragmentIndex]).hide();
    } else {
      finish();
    }
  }

  /**
   * init Edit Fragments
   */
  private void initFragments() {
    fragments = new Fragment[3];
    ImageEditFragment beautyFragment = new ImageEditBeautyView();
    beautyFragment.setOnHideListener(hideListener);
    fragments[0] = beautyFragment;
    ImageEditFragment filterFragment = new ImageEditFilterView();
    filterFragment.setOnHideListener(hideListener);
    fragments[1] = filterFragment;
  }

  /**
   * load the image and initial the image picker
   */
  private void initImageAndPicker() {
    imageView = (MagicImageView) findViewById(R.id.glsurfaceview_image);
    Intent intent = new Intent(ImageActivity.this, CandyGalleryActivity.class);
    intent.putExtra("is_multi_select", true);
    intent.putExtra("exact_select_images", 1);
    intent.putExtra("max_select_images", 1);
    // Request code 501 is matched in onActivityResult, where a cancelled pick finishes this
    // activity because there is nothing to edit.
    startActivityForResult(intent, 501);
    // The engine is built on the view here; MagicEngine.getInstance in saveImage relies on this
    // having run.
    new MagicEngine.Builder().build(imageView);
  }

  /**
   * init edit menu
   */
  private void initEditRadioGroup() {
    editRadioGroup = (RadioGroup) findViewById(R.id.image_edit_radiogroup);
    editRadioGroup.setOnCheckedChangeListener(new EditMenuCheckedListener());
  }

  /**
   * Shows the image drawn through the engine's current filter or beauty level.
   */
  public void showRenderedImage() {
    imageView.refresh();
  }

  /**
   * save image
   */
  public void saveImage() {
    if (currentFragmentIndex != -1) {
      // While a panel is open, saving only closes it; the picture is written on a later call once
      // the index is back to -1.
      hideListener.onHide();
    } else {
      MagicEngine magicEngine = MagicEngine.getInstance();
      magicEngine.savePicture(ImageUtility.getInstance().createImageFile(ImageActivity.this),
          new MyOnPictureSaveListener());
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case 1:
      // Code 2 is the one passed to addFragmentForResult for the adjust editor.
      case 2:
        if (resultCode == RESULT_OK) {
          try {
            // If sharedFrame is null here, the exception is caught and printed, and the image
            // stays unchanged.
            originalBitmap = sharedFrame.bitmap;
            // Resets and re-prepares the view before setting the new bitmap so the adjusted image
            // replaces the old render, then re-applies the view's current state so any chosen
            // effect shows on it again.
            imageView.reset();
            imageView.release();
            imageView.prepare();
            imageView.setImageBitmap(originalBitmap);
            imageView.refresh();
            imageView.applyState(imageView.state);
          } catch (Exception exp) {
            exp.printStackTrace();
          }
        }
        // Cleared whether or not the result was OK, so a stale frame is never reused by the next
        // adjust launch.
        sharedFrame = null;
        // Unchecks the adjust radio so picking it again fires the listener and relaunches the
        // editor.
        editRadioGroup.clearCheck();
        break;
      case 501:
        if (resultCode == RESULT_OK) {
          if (data != null
              && data.getExtras() != null
              && data.getExtras().containsKey("selected_images")) {
            ArrayList<String> arrayList = data.getExtras().getStringArrayList("selected_images");
            if (arrayList != null && arrayList.size() > 0) {
              // Only the first path is used, decoded with a 1000 by 1000 target passed to the
              // loader.
              Bitmap bitmap = ImageUtility.getInstance().loadSampledBitmapWithExif(arrayList.get(0), 1000, 1000);
              originalBitmap = bitmap;
              imageView.setImageBitmap(bitmap);
            }
          }
        } else {
          finish();
        }
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (imageView != null) {
      // Frees the view's rendering resources; guarded because setup may not have reached it.
      imageView.release();
    }
  }

  // ================================= Event Handler & Listener
  // ===================================

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only consumed when a panel is open; otherwise default handling proceeds, which leads to
    // onBackPressed and then finish.
    if (keyCode == KeyEvent.KEYCODE_BACK && currentFragmentIndex != -1) {
      closeEditor();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override public void onBackPressed() {
    closeEditor();
  }

  // ================================= Listener Class
  // =====================================

  /**
   * ImageEditFragment listen hideListener
   */
  class MyOnHideListener implements ImageEditFragment.OnHideListener {

    @Override public void onHide() {
      // uncheck menu
      editRadioGroup.check(-1);
    }
  }

  // called when other edit radio is on
  class EditMenuCheckedListener implements RadioGroup.OnCheckedChangeListener {

    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {

      RadioButton radioButton;
      switch (checkedId) {
        case R.id.image_edit_beauty:
          // Show the fragment, adding it first if needed.
          if (fragments[0].isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragments[0]).commit();
          } else {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.image_edit_fragment_container, fragments[0])
                .show(fragments[0])
                .commit();
          }
          // Set current visible fragemnt.
          currentFragmentIndex = 0;
          break;

        // Adds, filter and frame all open the same filter panel at index 1.
        case R.id.image_edit_adds:
        case R.id.image_edit_filter:
        case R.id.image_edit_frame:
          // Show the fragment, adding it first if needed.
          if (fragments[1].isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragments[1]).commit();
          } else {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.image_edit_fragment_container, fragments[1])
                .show(fragments[1])
                .commit();
          }
          // Set current visible fragemnt.
          currentFragmentIndex = 1;
          break;

        case R.id.image_edit_adjust:
          // With no image loaded, the method returns without touching the index, so the adjust
          // radio stays checked and nothing opens.
          if (originalBitmap != null) {
            radioButton = (RadioButton) group.findViewById(R.id.image_edit_adjust);
            // The listener also fires when adjust becomes unchecked; this check keeps that from
            // launching the editor twice.
            if (radioButton.isChecked()) {
              sharedFrame = new Frame();
              // A mutable copy is handed over so the editor can draw on it while originalBitmap
              // stays intact until the result returns.
              sharedFrame.bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
              // Request code 2 routes the edited frame back through onActivityResult.
              addFragmentForResult(CandyEditFrag.class.getName()
                  , null, 2);
            }
            currentFragmentIndex = -1;
            break;
          }

          return;
        default:

          // Reached on -1 when the group is cleared; hides whichever panel was visible.
          if (currentFragmentIndex != -1) {
            getSupportFragmentManager().beginTransaction()
                .hide(fragments[currentFragmentIndex])
                .commit();
          }
          // Set current visible fragemnt.
          currentFragmentIndex = -1;
      }
    }
  }

  class MyOnPictureSaveListener implements SavePictureTask.OnPictureSaveListener {

    @Override public void onSaved(String path) {
      // The saved file path is only printed to standard output; nothing is shown to the user.
      System.out.println(path);
    }
  }
}

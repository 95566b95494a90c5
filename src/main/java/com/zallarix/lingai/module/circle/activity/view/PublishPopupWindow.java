/*
 * Full-screen popup offering three publish entries, word, photo and video, each animated in and
 * out with staggered slides. The constructor inflates the layout and gives one shared click
 * listener to the background root and the three entries. show must then be called to set the
 * content, start the enter slides and display below the anchor. dismissWithAnimation starts a root
 * fade plus reverse slides. The window is only dismissed when the fade ends, through
 * DismissAnimationListener posting DismissPopupTask on the shared handler.
 */
package com.zallarix.lingai.module.circle.activity.view;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.lingai.R;

public class PublishPopupWindow extends PopupWindow {
  TextView videoView;
  TextView photoView;
  TextView wordView;

  /**
   * Built on the constructing thread; the exit listener posts the final dismiss through it, so the
   * dismiss runs on that thread's queue.
   */
  Handler handler = new Handler();

  Activity activity;

  private View rootView;

  /**
   * Stays null until initViews inflates the layout; show and the exit animation rely on it being
   * set.
   */
  RelativeLayout contentLayout = null;

  public PublishPopupWindow(Activity activity, View.OnClickListener onClickListener) {
    this.activity = activity;
    setupWindow();
    setClickListeners(onClickListener);
  }

  /**
   * Offsets 0, 30 and 60 ms stagger word, photo, then video. Each lasts 200 ms, so video finishes
   * last, at 260 ms.
   */
  private void startEnterAnimation(ViewGroup contentView) {
    Animation wordAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_publish_section);
    wordAnimation.setDuration(200);
    Animation photoAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_publish_section);
    photoAnimation.setDuration(200);
    photoAnimation.setStartOffset(30);
    Animation videoAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_publish_section);
    videoAnimation.setStartOffset(60);
    videoAnimation.setDuration(200);

    // On API 11 and up, each entry draws on a hardware layer while sliding, and its own listener
    // sets the layer back to none when its animation ends.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {

      wordView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      photoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
      videoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

      wordAnimation.setAnimationListener(new WordAnimationListener(this));
      photoAnimation.setAnimationListener(new PhotoAnimationListener(this));
      videoAnimation.setAnimationListener(new VideoAnimationListener(this));
    }

    wordView.startAnimation(wordAnimation);
    photoView.startAnimation(photoAnimation);
    videoView.startAnimation(videoAnimation);
  }

  /**
   * The order is reversed on exit: video at 0, photo at 30 and word at 60 ms, each lasting 200 ms.
   * The dismiss is tied only to the root fade, which ends at 200 ms.
   */
  private void startExitAnimation(ViewGroup contentView) {
    Animation rootAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_out);
    rootAnimation.setDuration(200);

    Animation wordAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_publish_section);
    wordAnimation.setDuration(200);
    wordAnimation.setStartOffset(60);

    rootAnimation.setAnimationListener(new DismissAnimationListener(this));

    Animation photoAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_publish_section);
    photoAnimation.setDuration(200);
    photoAnimation.setStartOffset(30);

    Animation videoAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_publish_section);
    videoAnimation.setDuration(200);

    rootView.startAnimation(rootAnimation);
    wordView.startAnimation(wordAnimation);
    photoView.startAnimation(photoAnimation);
    videoView.startAnimation(videoAnimation);
  }

  private void initViews() {
    contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.popup_window_publish_trends,
        null);
    rootView = contentLayout.findViewById(R.id.ly_root);
    wordView = (TextView) contentLayout.findViewById(R.id.view_pub_word);
    photoView = (TextView) contentLayout.findViewById(R.id.view_pub_photo);
    videoView = (TextView) contentLayout.findViewById(R.id.view_pub_video);
  }

  public void setupWindow() {
    // Both dimensions match the parent, so the window covers the screen instead of wrapping the
    // inflated layout.
    setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    initViews();
  }

  /**
   * The same listener gets clicks from the root and all three entries, so it has to tell them
   * apart by the clicked view it receives.
   */
  public void setClickListeners(View.OnClickListener onClickListener) {
    rootView.setOnClickListener(onClickListener);
    wordView.setOnClickListener(onClickListener);
    photoView.setOnClickListener(onClickListener);
    videoView.setOnClickListener(onClickListener);
  }

  /**
   * The argument is used only as the drop-down anchor; the window always shows the inflated
   * publish layout.
   */
  public void show(View contentView) {
    setContentView(contentLayout);
    startEnterAnimation(contentLayout);
    showAsDropDown(contentView);
  }

  public void dismissWithAnimation() {
    // When the popup is not showing, no exit animation starts and no dismiss is posted.
    if (isShowing()) {
      startExitAnimation(contentLayout);
    }
  }
}

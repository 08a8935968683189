/*
 * Wires the language settings screen's views into its activity's fields and detaches them again.
 * bind looks up the back button, the eight language rows and the eight check icons by resource id
 * in the given source, casts each one to its declared type and stores it on the target. The back
 * button also gets a click handler that calls the activity's back2CameraActivity. unbind clears
 * the same fields, so bind must run before any code reads them.
 */
package com.fenveto.drone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fenveto.drone.R;

/**
 * The binder is generic over the activity type, so a subclass of LanguageSetActivity is bound by
 * the same code; every field it writes is a package-visible field of that activity.
 */
public class LanguageSetActivity$$ViewBinder<T extends com.fenveto.drone.activity.LanguageSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is absent from the source, and the description
    // string names the field and the method so the error points at what depended on the view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'back2CameraActivity'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    // The listener captures the final target, so clicks always reach the activity passed to this
    // bind call; the debouncing base class lets quick repeated taps on back produce a single
    // back2CameraActivity call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back2CameraActivity();
      }
    });
    // Each row and icon follows the same pattern: look up by id, cast to RelativeLayout or
    // ImageView, then assign; a view of the wrong type fails in castView with a message naming the
    // field. The rows get their click listener from the activity itself, not here.
    target.systemMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.system_mode, "field 'systemMode'"), R.id.system_mode, "field 'systemMode'");
    target.englishMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.english_mode, "field 'englishMode'"), R.id.english_mode, "field 'englishMode'");
    target.chinesMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.chines_mode, "field 'chinesMode'"), R.id.chines_mode, "field 'chinesMode'");
    target.japaneseMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.japanese_mode, "field 'japaneseMode'"), R.id.japanese_mode, "field 'japaneseMode'");
    target.koreanMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.korean_mode, "field 'koreanMode'"), R.id.korean_mode, "field 'koreanMode'");
    target.hongkongMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.hongkong_mode, "field 'hongkongMode'"), R.id.hongkong_mode, "field 'hongkongMode'");
    target.taiwanMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.taiwan_mode, "field 'taiwanMode'"), R.id.taiwan_mode, "field 'taiwanMode'");
    target.franceMode = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.france_mode, "field 'franceMode'"), R.id.france_mode, "field 'franceMode'");
    target.cSystemIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_system, "field 'cSystemIcon'"), R.id.v_system, "field 'cSystemIcon'");
    target.cEnglishIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_english, "field 'cEnglishIcon'"), R.id.v_english, "field 'cEnglishIcon'");
    target.cChinesIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_chines, "field 'cChinesIcon'"), R.id.v_chines, "field 'cChinesIcon'");
    target.cJapaneseIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_japanese, "field 'cJapaneseIcon'"), R.id.v_japanese, "field 'cJapaneseIcon'");
    target.cKoreanIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_korean, "field 'cKoreanIcon'"), R.id.v_korean, "field 'cKoreanIcon'");
    target.cHongkoneIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_hongkong, "field 'cHongkoneIcon'"), R.id.v_hongkong, "field 'cHongkoneIcon'");
    target.cTaiwanIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_taiwan, "field 'cTaiwanIcon'"), R.id.v_taiwan, "field 'cTaiwanIcon'");
    target.cFranceIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.v_france, "field 'cFranceIcon'"), R.id.v_france, "field 'cFranceIcon'");
  }

  @Override
  public void unbind(T target) {
    // This nulls all seventeen fields assigned in bind, so the activity keeps no references to its
    // views after unbinding; the back button's listener stays set on the view itself.
    target.back = null;
    target.systemMode = null;
    target.englishMode = null;
    target.chinesMode = null;
    target.japaneseMode = null;
    target.koreanMode = null;
    target.hongkongMode = null;
    target.taiwanMode = null;
    target.franceMode = null;
    target.cSystemIcon = null;
    target.cEnglishIcon = null;
    target.cChinesIcon = null;
    target.cJapaneseIcon = null;
    target.cKoreanIcon = null;
    target.cHongkoneIcon = null;
    target.cTaiwanIcon = null;
    target.cFranceIcon = null;
  }
}

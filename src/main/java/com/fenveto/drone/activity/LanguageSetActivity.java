/*
 * Shows eight language choices with a check icon on the current one, and applies a new choice by
 * saving it and relaunching the app. onCreate binds the views, builds arrays indexed the same way
 * as the switch in onClick, makes this activity the rows' click listener and marks the stored
 * choice. A tap moves the check; only a choice that differs from the start-up one opens a
 * confirmation dialog, with a warning first when DroneConfig.isTakeoffReady is set. Confirming
 * saves the index and restarts from MainActivity; cancelling moves the check back.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenveto.drone.MyApplication;
import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.manager.ActivityStack;
import com.fenveto.drone.manager.UmengAnalytics;
import com.fenveto.drone.utils.LocaleHelper;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;

public class LanguageSetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.system_mode)
    RelativeLayout systemMode;
    @Bind(R.id.english_mode)
    RelativeLayout englishMode;
    @Bind(R.id.chines_mode)
    RelativeLayout chinesMode;
    @Bind(R.id.japanese_mode)
    RelativeLayout japaneseMode;
    @Bind(R.id.korean_mode)
    RelativeLayout koreanMode;
    @Bind(R.id.hongkong_mode)
    RelativeLayout hongkongMode;
    @Bind(R.id.taiwan_mode)
    RelativeLayout taiwanMode;
    @Bind(R.id.france_mode)
    RelativeLayout franceMode;

    @Bind(R.id.v_system)
    ImageView cSystemIcon;
    @Bind(R.id.v_english)
    ImageView cEnglishIcon;
    @Bind(R.id.v_chines)
    ImageView cChinesIcon;
    @Bind(R.id.v_japanese)
    ImageView cJapaneseIcon;
    @Bind(R.id.v_korean)
    ImageView cKoreanIcon;
    @Bind(R.id.v_hongkong)
    ImageView cHongkoneIcon;
    @Bind(R.id.v_taiwan)
    ImageView cTaiwanIcon;
    @Bind(R.id.v_france)
    ImageView cFranceIcon;

    /**
     * These arrays are parallel: index i means the same language in modeViews, iconViews,
     * languageNameIds and the onClick switch, so 1 is Chinese and 2 is English, unlike the field
     * order. Reordering one array without the others mismatches the row, the icon and the name.
     */
    private RelativeLayout[] modeViews;
    private ImageView[] iconViews;
    /**
     * selectedIndex follows the latest tap, while previousIndex holds the choice loaded in
     * onCreate and is never updated afterwards, so every tap is compared against the start-up
     * choice.
     */
    private int selectedIndex = 0;
    private int previousIndex = 0;
    private int[] languageNameIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_set);
        ButterKnife.bind(this);
        // The arrays are built after ButterKnife.bind because the view fields are still null
        // before that call.
        modeViews = new RelativeLayout[]{systemMode, chinesMode, englishMode, japaneseMode, koreanMode, taiwanMode, hongkongMode, franceMode};
        iconViews = new ImageView[]{cSystemIcon, cChinesIcon, cEnglishIcon, cJapaneseIcon, cKoreanIcon, cTaiwanIcon, cHongkoneIcon, cFranceIcon};
        languageNameIds = new int[]{R.string.follow_system, R.string.language_chinese, R.string.language_english, R.string.language_japanese, R.string.language_korean, R.string.language_taiwan, R.string.language_hongkong, R.string.language_france};

        setClickListeners();
        // With no saved "language" key the screen starts on index 0, the follow-system entry.
        if (!SpHelper.contains2(this, "language")) {
            selectedIndex = 0;
        } else {
            selectedIndex = UserConfig.getLanguageSetting("language");
        }
        previousIndex = selectedIndex;
        // This returns false because previousIndex was just set equal to selectedIndex; the call
        // only places the check icon.
        selectLanguage(selectedIndex);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {
    }

    @OnClick(R.id.back)
    public void back2CameraActivity() {
        ActivityStack.getInstance().finishTopActivity();
    }

    @Override
    public void onClick(View v) {
        // Example: with stored choice 2 (English), tapping the Japanese row makes
        // selectLanguage(3) return true and a dialog follows, while tapping the English row
        // returns false and nothing more happens. Any other id leaves the flag false.
        boolean changeLanguage100FG = false;
        switch (v.getId()) {
            case R.id.system_mode:
                changeLanguage100FG = selectLanguage(0);
                break;
            case R.id.chines_mode:
                changeLanguage100FG = selectLanguage(1);
                break;
            case R.id.english_mode:
                changeLanguage100FG = selectLanguage(2);
                break;
            case R.id.japanese_mode:
                changeLanguage100FG = selectLanguage(3);
                break;
            case R.id.korean_mode:
                changeLanguage100FG = selectLanguage(4);
                break;
            case R.id.taiwan_mode:
                changeLanguage100FG = selectLanguage(5);
                break;
            case R.id.hongkong_mode:
                changeLanguage100FG = selectLanguage(6);
                break;
            case R.id.france_mode:
                changeLanguage100FG = selectLanguage(7);
                break;
        }
        if (!changeLanguage100FG) return;
        // When isTakeoffReady is set, a one-button warning comes first, and the language dialog
        // opens only from that button's listener.
        if (DroneConfig.isTakeoffReady)
            UiUtils.showOneButtonDialog(this, R.string.ornotinterruptvideo_language, R.string.agree, R.string.cancle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLanguageDialog();
                }
            });
        else
            showLanguageDialog();
    }

    /**
     * Moves the check icon, records the tap, and returns whether it differs from the start-up
     * choice; an index outside 0–7 hides every icon because none matches.
     */
    private boolean selectLanguage(int index) {
        showSelectedIcon(index);
        selectedIndex = index;
        return previousIndex != selectedIndex;
    }

    private void setClickListeners() {
        // Registers this activity on every non-null row so that all row taps reach onClick.
        for (int i = 0; i < modeViews.length; i++) {
            if (modeViews[i] != null) modeViews[i].setOnClickListener(this);
        }
    }

    private void showSelectedIcon(int index) {
        for (int i = 0; i < iconViews.length; i++) {
            if (iconViews[i] == null) {
                continue;
            }
            // Every icon is hidden first and only the one at index is shown, so for 0–7 exactly
            // one check is visible.
            iconViews[i].setVisibility(View.GONE);
            if (index == i) {
                iconViews[i].setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLanguageDialog() {
        String[] languageTags = new String[]{"st", "zh", "en", "jp", "ko", "tw", "hk", "fr"};
        // The language_Text format is filled with the chosen language's name, taken from
        // languageNameIds at the same index.
        String newLanguageText = String.format(UiUtils.getStringById(R.string.language_Text), UiUtils.getStringById(languageNameIds[selectedIndex]));
        UiUtils.showTwoButtonDialogWithText(this, newLanguageText, R.string.cancle, R.string.language_change, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any tapped index (0–7) this reverts to previousIndex, which puts the check
                // back on the start-up choice and resets selectedIndex to it.
                selectLanguage(selectedIndex < 8 ? previousIndex : selectedIndex);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置语言
                UserConfig.saveInt("language", selectedIndex);
                // The index is saved before the locale is applied, and the process is killed only
                // after MainActivity is started with CLEAR_TASK and NEW_TASK, so the app resumes
                // from a fresh task rather than from the activities already on the stack.
                LocaleHelper.applyUsLocale(MyApplication.getAppContext());
                Intent intent = new Intent(LanguageSetActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields after the base class teardown.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and page start use the same simple class name, so each analytics start and end
        // pair matches.
        UmengAnalytics.onPageEnd(getClass().getSimpleName());
        UmengAnalytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengAnalytics.onPageStart(getClass().getSimpleName());
        UmengAnalytics.onResume(this);
    }
}

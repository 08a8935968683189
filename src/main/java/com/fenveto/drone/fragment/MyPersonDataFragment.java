/*
 * Edits the current user's profile (nickname, sex, country code, avatar and background image),
 * seeded from SpHelper preferences when the view is created. Nickname, sex and country change
 * through child activities whose results reach getResultData, while the photo source is picked in
 * a bottom dialog built by onCreateView. An image upload runs getRequest, then either an OSS put
 * in uploadToYunOs or straight to getRequestCallback, which stores the returned URL. The fields
 * upLoadType, mediaType, fnameMD5, suffixName and filePathUpload carry one upload through these
 * steps, so a new upload overwrites them. Saving sends the profile through MyZeroRequestTask and
 * writes it to preferences.
 */
package com.fenveto.drone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fenveto.drone.R;
import com.fenveto.drone.activity.CountryActivity;
import com.fenveto.drone.activity.EditNameActivity;
import com.fenveto.drone.activity.EditSexActivity;
import com.fenveto.drone.activity.ImageCropActivity;
import com.fenveto.drone.activity.MyZeroOtherListActivity;
import com.fenveto.drone.base.BaseFragment;
import com.fenveto.drone.bean.CountrySortModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.bean.OssParameBean;
import com.fenveto.drone.bean.ReleasePassBean;
import com.fenveto.drone.bean.UploadUserHeaderBean;
import com.fenveto.drone.net.HttpRequestHelper;
import com.fenveto.drone.net.JsonEntityCallback;
import com.fenveto.drone.net.MyZeroRequestTask;
import com.fenveto.drone.utils.CharacterParser;
import com.fenveto.drone.utils.CountrySearcher;
import com.fenveto.drone.utils.CountrySortComparator;
import com.fenveto.drone.utils.CropHelper;
import com.fenveto.drone.utils.FileUtils;
import com.fenveto.drone.utils.InputLimiter;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.Md5Utils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.StringUtils;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.widgets.LoadingProgressDialog;
import com.fenveto.drone.widgets.NetworkImageView;
import com.zennevio.common.ui.dialog.SimpleAlertDialog;
import com.zennevio.common.ui.dialog.SimpleAlertDialogFragment;
import com.zennevio.corelibrary.util.ConvertUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lxw.dtl.util.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the host activity's title-bar listener (left posts event 314, right saves) and as the
 * ViewProvider of its own alert dialogs. The host must be MyZeroOtherListActivity, because
 * onViewCreated casts to it.
 */
public class MyPersonDataFragment extends BaseFragment implements
        MyZeroOtherListActivity.TitleBarClickListener, SimpleAlertDialog.ViewProvider, SimpleAlertDialog.OnDismissListener {

    /**
     * Request codes that getResultData branches on: 100 capture, 101 gallery and 102 crop, then
     * 103–105 for the nickname, sex and country editors. They must stay distinct, since the code
     * alone picks the branch.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE = 101;
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 102;

    public static final int REQUEST_EDIT_NICKNAME = 103;
    public static final int REQUEST_EDIT_SEX = 104;
    public static final int REQUEST_SELECT_COUNTRY = 105;

    @Bind(R.id.myzero_person_bg)
    NetworkImageView myzero_person_bg;
    @Bind(R.id.iv_head_icon)
    NetworkImageView iv_head_icon;
    @Bind(R.id.mydata_tv_txt_sex)
    TextView tv_txt_sex;
    @Bind(R.id.mydata_edit_txt_nickname)
    TextView edit_data_nickname;
    @Bind(R.id.mydata_edit_txt_tel)
    TextView edit_data_tel;
    @Bind(R.id.tv_country)
    TextView tv_country;

    /**
     * Menu views looked up in whichever dialog layout onCreateView last inflated, so they refer
     * only to the current menu.
     */
    Button btn_take_photo;
    Button btn_take_gallery;
    Button btn_cancel_menu_action;
    TextView tv_menu_title;
    Button btn_take_sex_man;
    Button btn_take_sex_woman;
    Button btn_take_sex_secrecy;

    /**
     * Read only by the capture branch of getResultData and cleared once the crop screen is
     * launched, so a later capture result without a new URI is ignored.
     */
    private Uri fileUri;
    private View vroot;
    private String mMenuTitle;

    /**
     * Target of the pending image pick: 0 before any choice, UPLOAD_TYPE_BACKGROUNDBG (1) or
     * UPLOAD_TYPE_HEAD_ICON (2). It selects the crop ratio, the upload flag and the view that
     * shows the result, and it keeps its value after the upload ends.
     */
    private int upLoadType = 0;
    private final int UPLOAD_TYPE_BACKGROUNDBG = 1;
    private final int UPLOAD_TYPE_HEAD_ICON = 2;
    /**
     * Passed to SimpleAlertDialogFragment as request codes and handed back to onCreateView as
     * viewType to choose the menu layout.
     */
    static final int DIALOG_REQUEST_CODE_CHOOSE_MODIFY_ITEM = 11;
    static final int DIALOG_REQUEST_CODE_ITEM_CHOOSE_SEX_ITEM = 12;
    /**
     * Index into sexGroup: 1 from the man button, 2 from the woman button, 0 from the other
     * button. It is saved as a string under edit_data_sex.
     */
    private int mSexIndex = 0;
    /**
     * Local path of the cropped image for the current upload; uploadToYunOs reads it as the put
     * source and getRequestCallback reads it for fsize.
     */
    private String filePathUpload;

    private List<CountrySortModel> mAllCountryList;
    private CountrySortComparator pinyinComparator;
    private CountrySearcher countryChangeUtil;
    private CharacterParser characterParserUtil;
    /**
     * Dial code string such as "86", sent as address on save and replaced by the country picker
     * result.
     */
    private String countryNumber;
    private String[] sexGroup;

    private SimpleAlertDialogFragment mDialog;
    private final String TAG = getClass().getSimpleName();
    private final String TAG_CALLBACK = TAG + "Callback";
    /**
     * Query map reused by both upload requests; each request clears it first so no key from the
     * previous call carries over.
     */
    private Map<String, String> mParame = new HashMap<String, String>();

    private boolean mIsConnectNet;

    /**
     * File name, extension and hash-based name of the current upload, recomputed from
     * filePathUpload each time; getRequest may replace fnameMD5 with the server's name.
     */
    private String strCache;
    private String suffixName;
    private String fnameMD5;
    /**
     * Sent as "flag": "2" for the background and "1" for the avatar. It keeps its last value while
     * upLoadType is 0.
     */
    private String mediaType = "1";

    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that created the
     * fragment. The OSS progress callback posts the percentage as msg.what, and the dialog text is
     * then set on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingProgressDialog != null){
                // Example: msg.what 25 formats the progress string with 25. The null check covers
                // delayed messages that arrive after a close path has nulled the dialog.
                loadingProgressDialog.setMessage(String.format(UiUtils.getStringById(R.string.str_upload_current_progress), msg.what));

            }

        }
    };

    private final String DATA_FILE_PERSON = "myzero_person_data";


    @Override
    public View onCreateView(SimpleAlertDialog dialog, int viewType) {
        // Both menus are anchored to the bottom of the window.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        View contentView = null;
        // viewType is the request code the dialog was built with; any other code returns a null
        // view.
        switch (viewType) {
            case DIALOG_REQUEST_CODE_CHOOSE_MODIFY_ITEM:
                contentView = mInflater.inflate(R.layout.menu_bottom_photo_layout,
                        null);
                initDialogPhotoItemView(contentView, mMenuTitle);

                break;
            case DIALOG_REQUEST_CODE_ITEM_CHOOSE_SEX_ITEM:
                contentView = mInflater.inflate(R.layout.menu_bottom_sex_layout,
                        null);
                initDialogSexItemView(contentView);

                break;
        }

        return contentView;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.personal_dataedit_layout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any use of the @Bind fields below, which it fills through
        // MyPersonDataFragment$$ViewBinder.
        ButterKnife.bind(this, view);
        vroot = view;

        // Loaded before the stored sex index is looked up; it needs at least three entries to
        // cover indexes 0–2.
        sexGroup = getResources().getStringArray(R.array.sex);

        // The list and its helpers must exist before getCountryList fills the list and setCountry
        // searches it.
        mAllCountryList = new ArrayList<>();
        pinyinComparator = new CountrySortComparator();
        countryChangeUtil = new CountrySearcher();
        characterParserUtil = new CharacterParser();
        // Next, the host activity is cast to MyZeroOtherListActivity and this fragment becomes its
        // title-bar listener; any other host throws ClassCastException.
        getCountryList();

        ((MyZeroOtherListActivity) getActivity()).listener = this;
        getArgs();

        // Caps nickname input with InputLimiter's filter built with 30.
        edit_data_nickname.setFilters(new InputFilter[]{InputLimiter.createUtf8LimitFilter(30)});
        String nickname = SpHelper.get(getContext(), "edit_data_nickname", "").toString();
        if (!TextUtils.isEmpty(nickname)){
            edit_data_nickname.setText(nickname);
        }
        String userId = (String) SpHelper.get(getContext(), "UserID", "");
        if (!TextUtils.isEmpty(userId)){
            edit_data_tel.setText(userId);
        }

        // With no stored code the display falls back to "86". countryNumber itself stays empty in
        // that case, so saveData leaves address unset until a country is picked.
        countryNumber = SpHelper.get(getContext(), "edit_data_address", "").toString();
        if (!TextUtils.isEmpty(countryNumber)){
            setCountry(countryNumber);
        }else{
            setCountry("86");
        }

        String sex = SpHelper.get(getContext(), "edit_data_sex", "").toString();
        if (!TextUtils.isEmpty(sex)){
            // A stored "2" gives index 2; a value that does not parse gives 0 through
            // ConvertUtils.toInt's default.
            mSexIndex = ConvertUtils.toInt(sex, 0);
            tv_txt_sex.setText(sexGroup[ConvertUtils.toInt(sex, 0)]);
        }

        String avatar = SpHelper.get(getContext(), "edit_data_avatar", "").toString();
        // Placeholder and circle shape are set before loadImage so that they apply to the load.
        iv_head_icon.setPlaceholderResource(R.drawable.head_big_icon);
        iv_head_icon.setCircle(true);
        if (!TextUtils.isEmpty(avatar)){
            iv_head_icon.loadImage(avatar);
        }

        String bgUrl = SpHelper.get(getContext(), "edit_data_bgurl", "").toString();
        myzero_person_bg.setPlaceholderResource(R.drawable.login_first_bg);
        myzero_person_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(bgUrl)){
            myzero_person_bg.loadImage(bgUrl);
        }

        // Click listeners are attached last, after every field holds its stored value.
        initListner();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null; the requests and the upload are cancelled next
        // because their callbacks touch this fragment's views and dialog.
        ButterKnife.unbind(this);
        // This cancels the getUploadPicPass and uploadPicCallback requests and any running OSS upload.
        HttpRequestHelper.cancelByTag(TAG);
        HttpRequestHelper.cancelByTag(TAG_CALLBACK);
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onLeftItemClick() {
        // Posts the same event code 314 that a successful save posts.
        EventBus.getDefault().post(new EventCenter<>(314));
    }

    @Override
    public void onRightItemClick() {
        saveData();
    }

    /**
     * Builds the dialog only when the field is null; every close path nulls it, so each upload
     * gets a fresh one. The user cannot cancel it, so only the request callbacks close it.
     */
    public void initProgress(){
        if (loadingProgressDialog == null){
            loadingProgressDialog = new LoadingProgressDialog(getActivity());
            loadingProgressDialog.setCanceledOnTouchOutside(false);
            loadingProgressDialog.setCancelable(false);
            loadingProgressDialog.setMessage(UiUtils.getStringById(R.string.str_upload_progress));
        }
    }

    private void getArgs() {
        getArguments();
    }

    @Override
    public void onDialogDismiss(SimpleAlertDialog dialog, int requestCode,
                                View contentView) {

    }

    public static MyPersonDataFragment newInstance() {
        return new MyPersonDataFragment();
    }

    /**
     * Each entry of country_code_list must look like name+code and is split on a literal '+'. For
     * example "X+86" gives name X and number "86", while an entry with no '+' throws
     * ArrayIndexOutOfBoundsException at str1[1].
     */
    private void getCountryList() {
        String[] countrys = getResources().getStringArray(
                R.array.country_code_list);
        for (String str : countrys) {
            String[] str1 = str.split("\\+");
            String countryName = str1[0];
            String countryNumber = str1[1];
            // The sort letter comes from the converted name, or from the raw name when that
            // returns null; the whole list is then sorted with pinyinComparator.
            String countryNamePinyin = characterParserUtil
                    .convert(countryName);
            CountrySortModel countrySortModel = new CountrySortModel(
                    countryName, countryNumber, countryNamePinyin);
            String sortLetters = countryChangeUtil
                    .getSortLetter(countryNamePinyin);
            if (sortLetters == null) {
                sortLetters = countryChangeUtil.getSortLetter(countryName);
            }
            countrySortModel.sortLetters = sortLetters;
            mAllCountryList.add(countrySortModel);
        }
        Collections.sort(mAllCountryList, pinyinComparator);
    }

    /**
     * Shows the first country that matches the code. A null code, or a code with no match, falls
     * back to the first match for "86".
     */
    private void setCountry(String countryNumber) {
        List<CountrySortModel> countrys = null;
        if (countryNumber != null) {
            countrys = countryChangeUtil.searchCountries(countryNumber,
                    mAllCountryList);
        }
        if (countryNumber == null || countrys.size() <= 0) {
            countrys = countryChangeUtil.searchCountries("86",
                    mAllCountryList);
        }

        tv_country.setText(countrys.get(0).countryName);
    }


    private String contentEdit(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return null;
        }
        return editText.getText().toString();
    }


    /**
     * Returns the view's text as a String, or null when the view or its text is null; verifyValue
     * uses it on the bound TextView fields.
     */
    private String contentEdit(TextView editText) {
        if (editText == null || editText.getText() == null) {
            return null;
        }
        return editText.getText().toString();
    }


    /**
     * A single listener serves every row, and EventMonitor tells the rows apart by view id.
     */
    private void initListner() {
        EventMonitor monitor = new EventMonitor();
        vroot.findViewById(R.id.ll_nickname).setOnClickListener(monitor);
        vroot.findViewById(R.id.ll_sex).setOnClickListener(monitor);
        vroot.findViewById(R.id.rl_country).setOnClickListener(monitor);
        vroot.findViewById(R.id.myzero_person_bg).setOnClickListener(monitor);
        vroot.findViewById(R.id.iv_head_icon).setOnClickListener(monitor);
        vroot.findViewById(R.id.layout_set_head).setOnClickListener(monitor);
        vroot.findViewById(R.id.layout_set_bg).setOnClickListener(monitor);
    }


    /**
     * Runs each time onCreateView builds the photo menu, so the button fields refer to the current
     * dialog. title is mMenuTitle, set by the click that opened the menu.
     */
    private void initDialogPhotoItemView(View contentView, String title) {
        tv_menu_title = ((TextView) contentView.findViewById(R.id.tv_menu_title));
        btn_take_photo = ((Button) contentView.findViewById(R.id.btn_take_photo));
        btn_take_gallery = ((Button) contentView.findViewById(R.id.btn_take_gallery));
        btn_cancel_menu_action = ((Button) contentView.findViewById(R.id.btn_cancel_menu_action));

        tv_menu_title.setText(title);
        EventMonitor monitor = new EventMonitor();

        btn_cancel_menu_action.setOnClickListener(monitor);
        btn_take_photo.setOnClickListener(monitor);
        btn_take_gallery.setOnClickListener(monitor);

    }

    /**
     * The sex buttons only set mSexIndex and the label; the value goes to the server on save.
     */
    private void initDialogSexItemView(View contentView) {
        tv_menu_title = ((TextView) contentView.findViewById(R.id.tv_menu_title));
        btn_take_sex_man = ((Button) contentView.findViewById(R.id.btn_take_sex_man));
        btn_take_sex_woman = ((Button) contentView.findViewById(R.id.btn_take_sex_women));
        btn_take_sex_secrecy = ((Button) contentView.findViewById(R.id.btn_take_sex_other));
        btn_cancel_menu_action = ((Button) contentView.findViewById(R.id.btn_cancel_menu_action));

        EventMonitor monitor = new EventMonitor();
        btn_cancel_menu_action.setOnClickListener(monitor);
        btn_take_sex_man.setOnClickListener(monitor);
        btn_take_sex_woman.setOnClickListener(monitor);
        btn_take_sex_secrecy.setOnClickListener(monitor);
    }


    /**
     * Results of activities started through getActivity().startActivityForResult arrive at the
     * host activity, so they reach this public method only when the host passes them on. Every
     * branch that launches the crop screen returns immediately after.
     */
    public void getResultData(int requestCode, int resultCode, Intent data) {
        LogUtils.info("CountryActivity", "requestcode == " + requestCode + "resultCode == " + resultCode);
        // Capture result: the URI becomes a file path for the crop screen, with ratio extra 2 for
        // the background and 1 for the avatar; fileUri is then cleared.
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (fileUri != null) {

                String filePath = FileUtils.getFilePath(getContext(), fileUri);
                Intent cropIntent = new Intent(getContext(), ImageCropActivity.class);
                cropIntent.putExtra("image_path", filePath);
                if (1 == upLoadType){
                    cropIntent.putExtra("image_path_wh_ratio", 2);
                } else if (2 == upLoadType){
                    cropIntent.putExtra("image_path_wh_ratio", 1);
                }
                getActivity().startActivityForResult(cropIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                fileUri = null;
                return;
            }
        } else if (requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Gallery result: checked on data rather than resultCode, so a pick that returns no
            // data or no path does nothing. No ratio extra is sent on this path.
            if (data != null && data.getData() != null) {
                String path = FileUtils.getFilePath(getActivity(), data.getData());
                if (path != null) {
                    Intent cropIntent = new Intent(getContext(), ImageCropActivity.class);
                    cropIntent.putExtra("image_path", path);
                    getActivity().startActivityForResult(cropIntent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
                    return;
                }

            }
        } else if (requestCode == CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // Crop result, using the same steps as uploadImage: "/a/b/c.jpg" gives strCache
            // "c.jpg" and suffixName "jpg". A name without '.' makes suffixName the whole name,
            // because lastIndexOf returns -1.
            if (data != null){
                filePathUpload = data.getStringExtra("image_path");
                if (!TextUtils.isEmpty(filePathUpload)) {

                    strCache = filePathUpload.substring(filePathUpload.lastIndexOf("/") + 1);
                    suffixName = strCache.substring(strCache.lastIndexOf(".") + 1);
                    // "A" plus the file's MD5, so identical content always yields the same fname
                    // sent to getUploadPicPass.
                    fnameMD5 = "A"+Md5Utils.md5OfFile(new File(filePathUpload));
                    if (1 == upLoadType) {
                        mediaType = "2";
                    } else if(2 == upLoadType){
                        mediaType = "1";
                    }
                    getRequest();
                    return;
                }
            }

        } else if (requestCode == REQUEST_SELECT_COUNTRY
                && resultCode == Activity.RESULT_OK) {
            // The new dial code replaces countryNumber, which saveData sends as address.
            String country = data.getStringExtra("countryName");
            countryNumber = data.getStringExtra("countryNumber");
            tv_country.setText(country);
        }else if (requestCode == REQUEST_EDIT_NICKNAME
                && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("nickName");
            edit_data_nickname.setText(name);
        } else if (requestCode == REQUEST_EDIT_SEX
                && resultCode == Activity.RESULT_OK) {
            // sexIndex arrives as a string, and a value that does not parse maps to 0.
            String sexIndex = data.getStringExtra("sexIndex");
            tv_txt_sex.setText(sexGroup[ConvertUtils.toInt(sexIndex, 0)]);
            mSexIndex = ConvertUtils.toInt(sexIndex, 0);
        }
    }

    /**
     * Nulls mDialog, so further calls do nothing until another menu is shown.
     */
    private void dissmissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * With this fragment as target, the dialog calls back onCreateView with this request code to
     * build the photo menu.
     */
    private void showChooseDialog() {
        mDialog = new SimpleAlertDialogFragment.Builder()
                .setUseView(true)
                .setTargetFragment(this)
                .setRequestCode(DIALOG_REQUEST_CODE_CHOOSE_MODIFY_ITEM).create();
        mDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    private void showSexChooseDialog() {
        mDialog = new SimpleAlertDialogFragment.Builder()
                .setUseView(true)
                .setTargetFragment(this)
                .setRequestCode(DIALOG_REQUEST_CODE_ITEM_CHOOSE_SEX_ITEM).create();
        mDialog.show(getActivity().getSupportFragmentManager(), "dialog");
    }


    /**
     * Handles row clicks on the page and button clicks in both menus. A new Intent and Bundle are
     * made for each click, and only the three editor cases use them.
     */
    class EventMonitor implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (id) {
                case R.id.btn_take_gallery:
                    // The background uses 16:9 and anything else uses 1:1. A successful crop
                    // passes its path to uploadImage; a failure is ignored.
                    CropHelper.pickFromGallery(getActivity(),
                            upLoadType == UPLOAD_TYPE_BACKGROUNDBG ? CropHelper.CropRatio.crop_16_9 : CropHelper.CropRatio.crop_1_1,
                            new CropHelper.CropCallback() {
                                @Override
                                public void onFail() {
                                }

                                @Override
                                public void onSuccess(String path) {
                                    uploadImage(path);
                                }
                            });
                    break;
                case R.id.btn_take_photo:
                    CropHelper.takePhoto(getActivity(),
                            upLoadType == UPLOAD_TYPE_BACKGROUNDBG ? CropHelper.CropRatio.crop_16_9 : CropHelper.CropRatio.crop_1_1,
                            new CropHelper.CropCallback() {
                                @Override
                                public void onFail() {
                                }

                                @Override
                                public void onSuccess(String path) {
                                    uploadImage(path);
                                }
                            });
                    break;
                // The title and target are recorded first, because the menu reads mMenuTitle when
                // it is built and later upload steps read upLoadType.
                case R.id.iv_head_icon:
                case R.id.layout_set_head:
                    mMenuTitle = UiUtils.getStringById(R.string.myzero_getphoto_title_head);
                    upLoadType = UPLOAD_TYPE_HEAD_ICON;
                    showChooseDialog();
                    break;
                case R.id.layout_set_bg:
                case R.id.myzero_person_bg:
                    mMenuTitle = UiUtils.getStringById(R.string.myzero_getphoto_title_bg);
                    upLoadType = UPLOAD_TYPE_BACKGROUNDBG;
                    showChooseDialog();
                    break;

                case R.id.btn_cancel_menu_action:
                    break;

                // 昵称
                case R.id.ll_nickname:
                    // Each editor receives the current nickname, sex index and dial code under
                    // nname, sex and address.
                    intent.setClass(getActivity(), EditNameActivity.class);
                    bundle.putString("nname", edit_data_nickname.getText().toString());
                    bundle.putInt("sex", mSexIndex);
                    bundle.putString("address", countryNumber);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, REQUEST_EDIT_NICKNAME);
                    break;
                // 性别
                case R.id.ll_sex:
                    intent.setClass(getActivity(), EditSexActivity.class);
                    bundle.putString("nname", edit_data_nickname.getText().toString());
                    bundle.putInt("sex", mSexIndex);
                    bundle.putString("address", countryNumber);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, REQUEST_EDIT_SEX);
                    break;
                // 地区
                case R.id.rl_country:
                    intent.setClass(getActivity(), CountryActivity.class);
                    bundle.putString("nname", edit_data_nickname.getText().toString());
                    bundle.putInt("sex", mSexIndex);
                    bundle.putString("address", countryNumber);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, REQUEST_SELECT_COUNTRY);
                    break;
                // The sexGroup index follows the button: man 1, woman 2, other 0.
                case R.id.btn_take_sex_man:
                    mSexIndex = 1;
                    tv_txt_sex.setText(sexGroup[mSexIndex]);
                    break;
                case R.id.btn_take_sex_women:
                    mSexIndex = 2;
                    tv_txt_sex.setText(sexGroup[mSexIndex]);
                    break;
                case R.id.btn_take_sex_other:
                    mSexIndex = 0;
                    tv_txt_sex.setText(sexGroup[mSexIndex]);
                    break;
            }

            // Closes the menu after any click except those that just opened it; without the
            // exclusions, the dialog from showChooseDialog would be dismissed at once. Clicks made
            // with no menu open reach dissmissDialog with mDialog null, so nothing happens.
            if (id != R.id.myzero_person_bg && id != R.id.iv_head_icon && id != R.id.layout_set_bg && id != R.id.layout_set_head
                    && id != R.id.mydata_tv_txt_sex) {
                dissmissDialog();
            }

        }
    }

    /**
     * Progress dialog of the current upload; it is null whenever none is open, because every close
     * path nulls it.
     */
    private LoadingProgressDialog loadingProgressDialog;
    /**
     * Takes the path returned by CropHelper through the same naming steps as the crop branch of
     * getResultData; an empty path starts nothing.
     */
    private void uploadImage(String path) {
        filePathUpload = path;
        if (!TextUtils.isEmpty(filePathUpload)) {
            strCache = filePathUpload.substring(filePathUpload.lastIndexOf("/") + 1);
            suffixName = strCache.substring(strCache.lastIndexOf(".") + 1);
            fnameMD5 = "A"+Md5Utils.md5OfFile(new File(filePathUpload));
            if (1 == upLoadType) {
                mediaType = "2";
            } else if(2 == upLoadType){
                mediaType = "1";
            }
            getRequest();
        }

    }


    /**
     * save person data
     */
    private void saveData() {

        // Shows the progress dialog on start. On completion it toasts success or failure and then
        // finishes the activity whatever the status, while a request failure only toasts and keeps
        // the page open.
        MyZeroRequestTask task = new MyZeroRequestTask(getActivity()) {
            @Override
            protected void onRequestStart() {
                MyPersonDataFragment.this.mActivity.showProgressDialog(false, null);
            }

            @Override
            protected void onRequestComplete(MyZeroMainModel resultObject) {

                // A null mActivity skips all handling, including finish.
                if (null != MyPersonDataFragment.this.mActivity) {
                    super.onRequestComplete(resultObject);
                    MyPersonDataFragment.this.mActivity.dismissProgressDialog();
                    if (resultObject != null && 1 == resultObject.status) {
                        UiUtils.showToastById(R.string.myzero_action_save_success);
                        EventBus.getDefault().post(new EventCenter<>(314));

                    } else {
                        UiUtils.showToastById(R.string.myzero_action_save_fail);
                    }
                    MyPersonDataFragment.this.getActivity().finish();
                }

            }

            @Override
            protected void onRequestFail(Exception ex, int errCode) {
                super.onRequestFail(ex, errCode);
                MyPersonDataFragment.this.mActivity.dismissProgressDialog();
                UiUtils.showToastById(R.string.conn_timeout);
            }

        };

        task.uid = UserConfig.getUserId();

        // verifyValue fills the remaining fields and stops the save when the nickname is empty.
        if (verifyValue(task)) {
            task.setRequestType(15)
                    .setRequestWay(111)
                    .execute();
        }

    }

    /**
     * Copies phone, sex, nickname and dial code into task, leaving mobile and address unset when
     * they are empty. The values are written to SpHelper before the request runs, so they stay
     * stored even if the save fails.
     */
    private boolean verifyValue(MyZeroRequestTask task) {
        String tel = contentEdit(edit_data_tel);
        if (!TextUtils.isEmpty(tel)) {
            task.mobile = tel;
        }
        // The index is sent as a string, e.g. 2 becomes "2".
        task.sex = mSexIndex + "";
        String name = contentEdit(edit_data_nickname);
        if (TextUtils.isEmpty(name)) {
            UiUtils.showToastById(R.string.myzero_nickname_not_null);
            return false;
        }
        task.nname = name;
        String address = countryNumber;
        if (!TextUtils.isEmpty(address)) {
            task.address = address;
        }

        SpHelper.put(getContext(), "edit_data_tel", tel);
        SpHelper.put(getContext(), "edit_data_nickname", name);
        SpHelper.put(getContext(), "edit_data_address", address);
        SpHelper.put(getContext(), "edit_data_sex", task.sex);
        return true;
    }


    class TextInputMonitor implements TextWatcher {
        private EditText mEditText;

        public TextInputMonitor(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (!TextUtils.isEmpty(s)) {
                String str = s.toString();
                String replceStr = filterSpecialStr(str);
                if (!str.equals(replceStr)) {
                    UiUtils.showToastById(R.string.input_illegal_letter_tips);
                    mEditText.setText(replceStr);
                    mEditText.setSelection(replceStr.length());
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Deletes every character listed in the class (ASCII and full-width symbols), then trims;
     * "a#b! " becomes "ab". The pattern is compiled again on each call.
     */
    public String filterSpecialStr(String str) {
        String regex = "[`~!#$%^&*+=|/~！#￥&*+|【】]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        String after = matcher.replaceAll("");
        after = after.trim();
        return after;
    }


    /**
     * First upload step: asks the server for upload parameters for uid, flag and fname, and keeps
     * the progress dialog open until a callback closes it.
     */
    public void getRequest(){
        initProgress();
        mParame.clear();
        mParame.put("uid", UserConfig.getUserId());
        mParame.put("flag", mediaType);
        mParame.put("fname", fnameMD5);
        loadingProgressDialog.show();
        LogUtils.debug("getStatus","getRequest ");
        HttpRequestHelper.getWithParams(TAG, "/usernew/getUploadPicPass", mParame, new JsonEntityCallback<ReleasePassBean>() {
            @Override
            public void onFailure(String errorMsg) {
                LogUtils.debug("getStatus","errorMsg = "+errorMsg);
                // The failure toast appears only while the dialog is showing, and closing the
                // dialog nulls the field so initProgress rebuilds it.
                if (null != loadingProgressDialog && loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.dismiss();
                    loadingProgressDialog = null;
                    UiUtils.showToast(errorMsg);
                }
            }

            @Override
            public void onSuccess(ReleasePassBean response) {
                LogUtils.debug("getStatus","response.getStatus() = "+response.getStatus());
                // Status 1 stores the parameters that the credential provider and uploadToYunOs
                // read. Any other status shows the server tips, if present, and closes the dialog.
                if (response.getStatus() == 1) {
                    ossParameBean = response.data;

                    // an empty fname means the file is not on the server yet
                    if (StringUtils.isBlank(ossParameBean.fname)) {
                        uploadToYunOs(ossParameBean);
                    } else {
                        // The server's name replaces the local hash name, the put is skipped, and
                        // the callback reports that name.
                        fnameMD5 = ossParameBean.fname;
                        getRequestCallback();
                    }
                } else {
                    if (!StringUtils.isBlank(response.getTips())){
                        UiUtils.showToast(response.getTips());
                    }
                    if (null != loadingProgressDialog) {
                        loadingProgressDialog.dismiss();
                        loadingProgressDialog = null;
                    }
                }
            }
        });
    }


    /**
     * Upload parameters from getUploadPicPass: endpoint, bucket, object prefix and the key fields
     * used for the token.
     */
    private OssParameBean ossParameBean;
    /**
     * The SDK asks this provider for a token, which it builds from ossParameBean; getRequest must
     * store the parameters first. Any exception, including a null ossParameBean, yields null.
     */
    OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
            try {
                return new OSSFederationToken(ossParameBean.kid, ossParameBean.ksecret, ossParameBean.ktoken, ossParameBean.expire);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    };


    /**
     * Runs when getUploadPicPass returns a blank fname. It puts filePathUpload into bucket bname
     * under oname/fnameMD5.suffixName, e.g. oname "u", fnameMD5 "Aab" and suffix "png" give
     * "u/Aab.png". Progress goes through mHandler, and success continues to getRequestCallback.
     */
    public void uploadToYunOs(OssParameBean bean) {
        String ePoint = bean.epoint;
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(60 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        // A new client is built for each upload, using the endpoint from the parameters.
        OSS oss = new OSSClient(getContext(), ePoint, credetialProvider, conf);
        ObjectMetadata meta = new ObjectMetadata();
        // The content type is always image/jpg, whatever suffixName holds.
        meta.setContentType("image/jpg");
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bean.bname, bean.oname+ "/" + fnameMD5 + "." + suffixName, filePathUpload, meta);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                // Example: 512 of 2048 bytes gives 0.25 and progress 25, while 0 of 0 gives NaN,
                // which the int cast turns into 0. Each value is posted 100 ms later.
                float temp = (float)currentSize/(float)totalSize;

                final int progress = (int)Math.floor(temp*100);
                mHandler.sendEmptyMessageDelayed(progress, 100);
            }
        });

        // Kept so that onDestroyView can cancel a running put.
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                getRequestCallback();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                String info = clientExcepion != null ? clientExcepion.getMessage() : String.valueOf(serviceException);
                LogUtils.info(info);

                // The dialog check runs on the callback's thread and the close is posted to the UI
                // thread; nothing is shown if the dialog is already gone.
                if (null != loadingProgressDialog && loadingProgressDialog.isShowing()) {

                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            loadingProgressDialog.dismiss();
                            loadingProgressDialog = null;
                            UiUtils.showToastById(R.string.upload_failed);

                        }
                    });


                }
            }
        });
    }

    /**
     * The running OSS put, or null when none has started or after onDestroyView.
     */
    private OSSAsyncTask task;
    /**
     * Final step, reached after a completed put or when the server already had the file. It
     * reports uid, flag, fname, fext "jpg", platform "1" and the file size in bytes.
     */
    public void getRequestCallback(){

        mParame.clear();
        mParame.put("uid", UserConfig.getUserId());
        mParame.put("flag", mediaType);
        mParame.put("fname", fnameMD5);
        mParame.put("fext", "jpg");
        mParame.put("platform","1");
        // File.length() returns 0 for a missing file.
        mParame.put("fsize", ""+new File(filePathUpload).length());
        HttpRequestHelper.getWithParams(TAG_CALLBACK, "/usernew/uploadPicCallback", mParame, new JsonEntityCallback<UploadUserHeaderBean>() {
            @Override
            public void onFailure(String errorMsg) {

                if (null != loadingProgressDialog && loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.dismiss();
                    loadingProgressDialog = null;
                    UiUtils.showToast(errorMsg);

                }
            }

            @Override
            public void onSuccess(UploadUserHeaderBean response) {

                // Shows 100 before the dialog closes.
                if (loadingProgressDialog != null){
                    loadingProgressDialog.setMessage(String.format(UiUtils.getStringById(R.string.str_upload_current_progress), 100));
                }
                if (null != loadingProgressDialog && loadingProgressDialog.isShowing()) {
                    loadingProgressDialog.dismiss();
                    loadingProgressDialog = null;


                }
                LogUtils.debug("LogUtil","response.getStatus() = "+response.getStatus());
                LogUtils.debug("LogUtil","response.getTips() = "+response.getTips() + "  " + upLoadType);

                // With status 1 and a non-empty URL, the avatar displays the local cropped file
                // while the background loads the returned URL. Both URLs are saved to SpHelper for
                // onViewCreated to load next time, and an empty URL returns right after the tips
                // toast.
                if (response.getStatus() == 1) {
                    UiUtils.showToast(response.getTips());
                    String szServerPath = response.data.getUrl();
                    if (TextUtils.isEmpty(szServerPath)){
                        return;
                    }
                    if (UPLOAD_TYPE_HEAD_ICON == upLoadType){
                        iv_head_icon.loadImage(filePathUpload);
                        SpHelper.put(getContext(), "edit_data_avatar", response.data.getUrl());
                    } else if(UPLOAD_TYPE_BACKGROUNDBG == upLoadType){
                        myzero_person_bg.loadImage(response.data.getUrl());
                        SpHelper.put(getContext(), "edit_data_bgurl", response.data.getUrl());
                    }
                } else {

                    if (null != loadingProgressDialog && loadingProgressDialog.isShowing()) {
                        loadingProgressDialog.dismiss();
                        loadingProgressDialog = null;

                    }
                    UiUtils.showToast(response.getTips());
                }
            }
        });
    }

}

/*
 * Builds the filter picker: a row of local filter items made from string resources, plus a panel
 * of three sliders that tune brightness, saturation and contrast for the custom colour setting. A
 * tap on a row item goes through selectFilter, which passes the effect path with the shared
 * beauties and colors arrays to the host activity. The adapter's click handler, when that list is
 * set up, also ends in selectFilter. The colors array is the shared state: slider callbacks write
 * into it, and choosing a videofx filter or calling cancelFilter resets it to 1.0 and the sliders
 * to 50. initData must run before initView because the row is built from mFxPath and mVideoFxName.
 */
package com.fenveto.drone.meican.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.MateriaBeanList;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.meican.VideoEditMainActivity;
import com.fenveto.drone.meican.adapter.FilterAdapter;
import com.fenveto.drone.meican.constants.VideoEditConstants;
import com.fenveto.drone.meican.utils.PixelUtil;
import com.fenveto.drone.meican.widgets.NumTipSeekBar;
import com.fenveto.drone.meican.widgets.SpaceItemDecoration;
import com.fenveto.drone.utils.LogUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditFilterFragment extends Fragment {
    View params_setting_container;
    TextView tv_Brightness, tv_Saturation, tv_Contrast;
    NumTipSeekBar sb_Brightness, sb_Saturation, sb_Contrast;
    /**
     * Effect path for each row item: "NONE" first, then the app_filter entries, then "Color
     * Property" last. Index i lines up with mVideoFxName[i].
     */
    String[] mFxPath;
    String[] mVideoFxName;
    private VideoEditMainActivity mAct;
    private LinearLayout filter_layout;
    /**
     * Passed unchanged to every resetBuitInFx call; nothing in this class writes to it.
     */
    float[] beauties = {0.5f, 1.0f, 0.0f};
    /**
     * Brightness, saturation and contrast multipliers in that order. 1.0 matches slider position
     * 50 through getColorValue.
     */
    float[] colors = {1.0f, 1.0f, 1.0f};
    private AssetManager assets;
    public ImageView currentSelectImage;
    public TextView currentSelectText;
    /**
     * Path of the row item last tapped. It is null until the first tap, so a first tap on "NONE"
     * is not skipped as a repeat.
     */
    private String currentfilter;
    private FilterAdapter filterAdapter;
    RecyclerView recyclerView;
    /**
     * Downloaded filter list with an empty placeholder bean at each end. Index 0 means no filter
     * and the last index means the custom colour setting.
     */
    List<MateriaBeanList.DataBean> list;

    /**
     * Loads a row thumbnail from the app's assets. The "assets:/" prefix is stripped because
     * AssetManager.open takes a path relative to the assets folder. If the open fails, the stack
     * trace is printed and the image keeps whatever it showed before.
     */
    private void displayImageView(CircleImageView imageView, String uri) {
        InputStream ims = null;
        try {
            ims = assets.open(uri.replaceAll("assets:/", ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (ims != null) {
            // 读取文件成一个Bitmap并显示出来
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Paths and names are built the same way so they stay aligned by index: a first "none" entry,
     * the resource entries, then a last custom colour entry. app_filter and app_filter_name must
     * have the same length for this pairing to hold.
     */
    private void initData() {
        String[] mVideoFxPath = {"NONE"};
        String[] mEditVideoFxPath = getResources().getStringArray(R.array.app_filter);
        //色值调整
        String[] ColorParam = {"Color Property"};
        mFxPath = concat(concat(mVideoFxPath, mEditVideoFxPath), ColorParam);
        String[] fxName = {getString(R.string.none)};
        //色值调整文字
        String[] ColorPeropers = {getString(R.string.videoedit_custom1)};
        String[] mEditVideoFxNamge = getResources().getStringArray(R.array.app_filter_name);
        //整合以上数组的数组
        mVideoFxName = concat(concat(fxName, mEditVideoFxNamge), ColorPeropers);

    }

    private void initNet() {
        // 发送请求...
        Map<String, String> params = new HashMap<String, String>();
        // The request differs from the music screen's only by this type value; the music screen
        // sends "6".
        params.put("type", "2");
        HttpManager.request(this, params, new HttpManager.ResponseCallback<MateriaBeanList>() {
            @Override
            public void onFailure(String message) {
                Log.e("onFailure", message + "   ");
            }

            @Override
            public void onSuccess(MateriaBeanList data) {
                Log.e("onSuccess", data.toString());
                list = data.getData();
                // The placeholders give the adapter a first "none" slot and a last custom colour
                // slot, which match the position checks in initRecycleView's click handler. For
                // example, 3 downloaded items become a list of 5, with positions 0 and 4 as the
                // special slots.
                list.add(0, new MateriaBeanList.DataBean());
                list.add(list.size(), new MateriaBeanList.DataBean());
                filterAdapter.setData(list);
            }
        });

    }


    private void initRecycleView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.filter_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        filterAdapter = new FilterAdapter(getContext(), list);
        recyclerView.setAdapter(filterAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 5, 0));
        filterAdapter.setListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("position+++", "position==" + position);
                String url;
                String value;
                // Position 0 is the leading placeholder and the last position is the trailing one.
                // Every position in between is a downloaded filter, whose path is built under
                // FILTER_PATH from its URL's file name.
                if (position == 0) {
                    url = "NONE";
                    selectFilter(url);
                } else if (position != list.size() - 1) {
                    url = list.get(position).getMaterial_url();
                    // Keeps the part from the last "/" up to the "?". For example,
                    // ".../a.videofx?v=1" gives "/a.videofx", with the leading slash kept. A URL
                    // with no "?" keeps the rest.
                    value = url.substring(url.lastIndexOf("/"), url.indexOf("?")<0?url.length():url.indexOf("?"));
                    String path = VideoEditConstants.FILTER_PATH + value;
                    selectFilter(path);
                } else {
                    url = "Color Property";
                    selectFilter(url);
                }
            }
        });
    }

    /**
     * Each slider callback writes its own slot of colors, then re-applies the custom colour effect
     * with all three values. Moving one slider therefore keeps the other two as they were. For
     * example, position 75 gives a multiplier of 1.5 through getColorValue.
     */
    private void initSeekBar(View v) {
        params_setting_container = v.findViewById(R.id.params_setting_container);
        sb_Brightness = (NumTipSeekBar) v.findViewById(R.id.sb_Brightness);
        sb_Saturation = (NumTipSeekBar) v.findViewById(R.id.sb_Saturation);
        sb_Contrast = (NumTipSeekBar) v.findViewById(R.id.sb_Contrast);
        tv_Brightness = (TextView) v.findViewById(R.id.tv_Brightness_value);
        tv_Saturation = (TextView) v.findViewById(R.id.tv_Saturation_value);
        tv_Contrast = (TextView) v.findViewById(R.id.tv_Contrast_value);
        //亮度
        sb_Brightness.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onChange(final int current) {
                colors[0] = getColorValue(current);
                tv_Brightness.setText("" + current);
                mAct.resetBuitInFx("Color Property", beauties, colors);
            }
        });

        //饱和度
        sb_Saturation.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onChange(final int current) {
                tv_Saturation.setText("" + current);
                colors[1] = getColorValue(current);
                mAct.resetBuitInFx("Color Property", beauties, colors);
            }
        });
        //对比度
        sb_Contrast.setOnProgressChangeListener(new NumTipSeekBar.OnProgressChangeListener() {
            @Override
            public void onChange(final int current) {
                tv_Contrast.setText("" + current);
                colors[2] = getColorValue(current);
                mAct.resetBuitInFx("Color Property", beauties, colors);
            }
        });
    }

    /**
     * Adds one item per mFxPath entry to filter_layout, with item 0 starting as the selected one.
     * The first and last items use fixed mipmaps and the rest load bundled thumbnails. Each view
     * carries its index, highlight image and label in tags, so the single click logic can find
     * them without extra fields.
     */
    private void initView(View v) {
        filter_layout = (LinearLayout) v.findViewById(R.id.filter_layout);
        for (int i = 0; i < mFxPath.length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_filter_res, null);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.iv_filter_pic);
            TextView textView = (TextView) view.findViewById(R.id.tv_filter_des);
            textView.setText(mVideoFxName[i]);
            ImageView selectImage = (ImageView) view.findViewById(R.id.select_current_bg);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.filter_wu);
                selectImage.setVisibility(View.VISIBLE);
                currentSelectImage = selectImage;
                textView.setTextColor(0xFFFFFFFF);
                textView.setAlpha(1F);
                currentSelectText = textView;
            } else if (i == mFxPath.length - 1) {
                imageView.setImageResource(R.mipmap.filter_zidingyi_1);
                textView.setAlpha(0.6F);
            } else {
                // The thumbnail path is the effect path up to its first "." plus ".jpg", so
                // "filter/a.videofx" gives "filter/a.jpg". Each middle entry must contain a ".";
                // otherwise indexOf returns -1 and substring throws.
                String imageUrl = mFxPath[i].substring(0, mFxPath[i].indexOf(".")) + ".jpg";
                LogUtils.log("ImageUrl", imageUrl);
                displayImageView(imageView, imageUrl);
                textView.setAlpha(0.6F);
            }
            // The index is read back in the click handler to look up mFxPath.
            view.setTag(R.id.tag_first, i);
            view.setTag(R.id.tag_second, selectImage);//挂载点击到当前选中item的image控件
            view.setTag(R.id.tag_three, textView);//挂载点击到当前选中item的textview控件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int filterIndex = (int) v.getTag(R.id.tag_first);
                    String filterPath = mFxPath[filterIndex];
                    ImageView image = (ImageView) v.getTag(R.id.tag_second);
                    TextView textView = (TextView) v.getTag(R.id.tag_three);

                    // Re-tapping the selected filter does nothing. The custom colour item is the
                    // exception: it always runs again, so its slider panel reopens after
                    // cancelFilter or saveFilter has closed it.
                    if (!"Color Property".equals(filterPath)) {
                        if (filterPath.equals(currentfilter)) {
                            return;
                        }
                    }
                    // currentSelectImage and currentSelectText are set together on item 0 while
                    // the row is built. They are swapped together below, so exactly one item stays
                    // highlighted.
                    if (currentSelectImage != null) {
                        currentSelectImage.setVisibility(View.GONE);
                        currentSelectText.setAlpha(0.6F);
                    }
                    textView.setAlpha(1F);
                    image.setVisibility(View.VISIBLE);
                    currentSelectText = textView;
                    currentSelectImage = image;
                    currentfilter = filterPath;
                    selectFilter(filterPath);
                }
            });
            filter_layout.addView(view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Gives each item a 15 dp left margin, converted to pixels for the screen density.
            lp.setMargins(PixelUtil.dpToPx(getActivity(), 15), 0, 0, 0);
            view.setLayoutParams(lp);
        }
        initSeekBar(v);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_filter, null);
        // Order matters here: mAct and assets must be set before initView uses them, and initData
        // must fill the arrays the row is built from.
        mAct = (VideoEditMainActivity) getActivity();
        assets = getContext().getAssets();
        initData();
        initView(v);
        initSeekBar(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter takes its listener off the downloader, which would otherwise keep
        // the adapter and this screen's context alive. The list exists only once initRecycleView
        // has run.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    /**
     * Applies the effect first, then updates the UI. The activity gets the trimmed path, but the
     * checks below test the untrimmed value. "Beauty" stops after the effect call. "Color
     * Property" swaps the row for the slider panel and notifies the activity. A path containing
     * "videofx" resets colors and sliders to neutral, so a new filter starts clean. "NONE" leaves
     * them as they are.
     */
    private void selectFilter(String path) {
        mAct.resetBuitInFx(path.trim(), beauties, colors);
        if ("Beauty".equals(path)) {//美颜
            return;
        }
        if ("Color Property".equals(path)) {//色值调整
            filter_layout.setVisibility(View.GONE);
            params_setting_container.setVisibility(View.VISIBLE);
            mAct.enterCustomFilter();
        } else {
            if (path.contains("videofx")) {
                colors[0] = 1.0f;
                colors[1] = 1.0f;
                colors[2] = 1.0f;
                // Slider position 50 matches colors 1.0, since getColorValue(50) is 50 / 50.
                sb_Brightness.setSelectProgress(50);
                sb_Contrast.setSelectProgress(50);
                sb_Saturation.setSelectProgress(50);
                tv_Brightness.setText("50");
                tv_Contrast.setText("50");
                tv_Saturation.setText("50");
            }
        }
    }

    /**
     * Closes the slider panel and restores neutral values, with sliders at 50 and multipliers at
     * 1.0. It then re-applies the custom colour effect with those values, so the activity gets the
     * reset values straight away.
     */
    public void cancelFilter() {
        filter_layout.setVisibility(View.VISIBLE);
        params_setting_container.setVisibility(View.GONE);
        //恢复默认值
        colors[0] = 1.0f;
        colors[1] = 1.0f;
        colors[2] = 1.0f;
        sb_Brightness.setSelectProgress(50);
        sb_Contrast.setSelectProgress(50);
        sb_Saturation.setSelectProgress(50);
        tv_Brightness.setText("50");
        tv_Contrast.setText("50");
        tv_Saturation.setText("50");

        mAct.resetBuitInFx("Color Property", beauties, colors);
    }

    /**
     * Returns a new array holding a's items followed by b's; neither input is changed. For
     * example, {"NONE"} and {"x","y"} give {"NONE","x","y"}.
     */
    public String[] concat(String[] a, String[] b) {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    /**
     * Only swaps the panels back. Unlike cancelFilter, colors keep their values and no effect call
     * is made.
     */
    public void saveFilter() {
        filter_layout.setVisibility(View.VISIBLE);
        params_setting_container.setVisibility(View.GONE);
    }

    /**
     * Maps the slider position linearly to a multiplier, with 50 as neutral: 0 gives 0.0, 50 gives
     * 1.0 and 100 gives 2.0.
     */
    public float getColorValue(int position) {
        return position * 1.0f / 50;
    }
}

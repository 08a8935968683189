/*
 * Builds the music picker: a row of bundled tracks, led by a "none" entry whose path is the empty
 * string. A RecyclerView adapter can also list downloaded tracks. Every choice ends in
 * selectmusic, which hands the path to the host activity. currentMusic holds the selected path,
 * can be read and set from outside, and makes a tap on the already selected track a no-op. Calling
 * initView again clears music_layout and rebuilds the row.
 */
package com.fenveto.drone.meican.fragment;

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
import com.fenveto.drone.meican.adapter.MusicAdapter;
import com.fenveto.drone.meican.constants.VideoEditConstants;
import com.fenveto.drone.meican.utils.PixelUtil;
import com.fenveto.drone.meican.widgets.SpaceItemDecoration;
import com.fenveto.drone.widgets.NetworkImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditMusicFragment extends Fragment {
    /**
     * Thumbnail resource for each row item, indexed like musicPaths. The value 0 marks the item
     * without a bundled image, which initView treats as the selected "none" entry. Its 11 entries
     * must cover every musicPaths index, so app_music may hold at most 10 tracks.
     */
    int srcs[] = {
            0, R.mipmap.music_solo, R.mipmap.music_spring, R.mipmap.music_coming, R.mipmap.music_electro,
            R.mipmap.music_discovery, R.mipmap.music_happy, R.mipmap.music_romantic, R.mipmap.music_inspiration, R.mipmap.music_string, R.mipmap.music_yusan,
    };
    private String currentMusic;
    View rootView;
    private LinearLayout music_layout;
    VideoEditMainActivity mAct;
    String[] musicPaths;
    String[] musicName;
    public ImageView currentSelectImage;
    public TextView currentTextView;
    private MusicAdapter musicAdapter;
    RecyclerView recyclerView;
    private List<MateriaBeanList.DataBean> list;

    /**
     * A leading entry is added to both arrays, so index 0 is the "none" choice with an empty path.
     * app_music and app_music_name must line up with each other and with srcs.
     */
    private void initData() {
        String[] fxName = {getString(R.string.none)};
        String[] mSysVideoMusicName = getContext().getResources().getStringArray(R.array.app_music_name);
        musicName = concat(fxName, mSysVideoMusicName);
        String[] mVideoFxPath = {""};
        String[] mEditVideoFxPath = getContext().getResources().getStringArray(R.array.app_music);
        musicPaths = concat(mVideoFxPath, mEditVideoFxPath);
    }

    private void initNet() {
        // 发送请求...
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "6");
        HttpManager.request(this, params, new HttpManager.ResponseCallback<MateriaBeanList>() {
            @Override
            public void onFailure(String message) {
                Log.e("onFailure", message.toString());
            }

            @Override
            public void onSuccess(MateriaBeanList data) {
                Log.e("onSuccess", data.toString());
                list = data.getData();
                // A single placeholder at index 0 stands for "none"; unlike the filter list, there
                // is no trailing slot.
                list.add(0, new MateriaBeanList.DataBean());
                musicAdapter.setData(list);
            }
        });

    }


    private void initRecycleView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.music_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        musicAdapter = new MusicAdapter(getContext(),list);
        recyclerView.setAdapter(musicAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(),5,0));
        musicAdapter.setListener(new MusicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 selects the empty path, meaning no music. Any other position builds a
                // path under MUSIC_PATH from the URL's file name.
                if (position==0){
                    selectmusic("");
                }else{
                    String url=list.get(position).getMaterial_url();
                    // Same file-name derivation as the filter list. For example, ".../s.mp3?t=1"
                    // gives "/s.mp3". A URL with no "?" keeps the rest.
                    String value=url.substring(url.lastIndexOf("/"),url.indexOf("?")<0?url.length():url.indexOf("?"));
                    String path = VideoEditConstants.MUSIC_PATH  + value;
                    selectmusic(path);
                }

            }
        });
    }

    public String[] concat(String[] a, String[] b) {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    public String getCurrentMusic() {
        return currentMusic;
    }

    /**
     * Returns early when the view has not been created yet, so callers may invoke it at any time.
     * removeAllViews keeps a repeated call from duplicating items. The item whose srcs entry is 0
     * is marked selected and currentMusic becomes its path "". A rebuild therefore resets any
     * earlier selection, including one made through setCurrentMusic.
     */
    public void initView() {
        if (music_layout == null) {
            return;
        }
        music_layout.removeAllViews();
        for (int i = 0; i < musicPaths.length; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_music_res, null);
            NetworkImageView imageView = (NetworkImageView) view.findViewById(R.id.iv_music_pic);
            ImageView selectImage = (ImageView) view.findViewById(R.id.select_current_bg);
            TextView textView = (TextView) view.findViewById(R.id.tv_music_des);
            int abslute = srcs[i];
            float alph = 0.6f;
            if (abslute != 0) {//本地有资源
                // Only the bundled thumbnails get 5 dp rounded corners.
                imageView.setRoundRadius(PixelUtil.dpToPx(mAct, 5));
                imageView.loadImageRes(srcs[i]);
            } else {//无
                selectImage.setVisibility(View.VISIBLE);
                currentSelectImage = selectImage;
                currentMusic = musicPaths[i];
                currentTextView = textView;
                alph = 1.0f;
                imageView.setImageResource(R.drawable.music_default_bg);
            }
            textView.setAlpha(alph);
            textView.setText(musicName[i]);
            view.setTag(R.id.tag_first, i);//挂载当前音乐索引
            view.setTag(R.id.tag_second, selectImage);//挂载点击到当前选中item的image控件
            view.setTag(R.id.tag_three, textView);//挂载点击到当前选中item的textview控件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int musicIndex = (int) v.getTag(R.id.tag_first);
                    ImageView image = (ImageView) v.getTag(R.id.tag_second);
                    TextView textView = (TextView) v.getTag(R.id.tag_three);
                    String music = musicPaths[musicIndex];
                    // Items are compared by path, so a tap on the current track does nothing. If
                    // currentMusic is null, no path equals it and the tap goes through.
                    if (music.equals(currentMusic)) {
                        return;
                    }
                    // The old highlight and old label are dimmed before the tapped item takes
                    // over, so exactly one item shows as selected.
                    if (currentSelectImage != null) {
                        currentSelectImage.setVisibility(View.GONE);
                    }
                    {
                        image.setVisibility(View.VISIBLE);
                        currentSelectImage = image;
                    }
                    if (currentTextView != null) {
                        currentTextView.setAlpha(0.6f);
                    }
                    textView.setAlpha(1);
                    currentTextView = textView;
                    currentMusic = music;
                    selectmusic(music);
                }
            });
            music_layout.addView(view);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            lp.setMargins(PixelUtil.dpToPx(getActivity(), 10), 0, 0, 0);
            view.setLayoutParams(lp);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The host is cached before super.onCreate. initView needs it for the dp conversion, so
        // the fragment must sit in a VideoEditMainActivity.
        mAct = (VideoEditMainActivity) getActivity();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_music, null);
        // music_layout must be set before initView; otherwise its null check would skip building
        // the row.
        music_layout = (LinearLayout) rootView.findViewById(R.id.music_layout);
        initData();
        initView();
        return rootView;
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
     * Changes the path used by the repeat-tap check without moving any item highlight.
     */
    public void setCurrentMusic(String currentMusic) {
        this.currentMusic = currentMusic;
    }

    /**
     * Only forwards the path; the callers update the selection state.
     */
    private void selectmusic(String music) {
        mAct.setSelectMusic(music);
    }
}

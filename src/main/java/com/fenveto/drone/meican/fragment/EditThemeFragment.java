/*
 * Builds the video editor's theme picker. onCreateView takes the host VideoEditMainActivity and
 * the asset manager, sends a material request, then sets up a horizontal RecyclerView whose clicks
 * become theme package paths. Position 0 in that list is the "no theme" entry and sends an empty
 * path. A second, asset-based tile row (initData, concat, initView, displayImageView) builds tiles
 * from string arrays and tracks the chosen tile through currentTheme and currentSelectImage. Each
 * selection ends in selectTheme, which passes the path to the activity.
 */
package com.fenveto.drone.meican.fragment;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.bean.MateriaBeanList;
import com.fenveto.drone.manager.HttpManager;
import com.fenveto.drone.meican.VideoEditMainActivity;
import com.fenveto.drone.meican.adapter.ThemeAdapter;
import com.fenveto.drone.meican.constants.VideoEditConstants;
import com.fenveto.drone.meican.utils.PixelUtil;
import com.fenveto.drone.meican.widgets.SpaceItemDecoration;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.widgets.NetworkImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditThemeFragment extends Fragment {

	VideoEditMainActivity mAct;
	private AssetManager assets;
	String[] themeStylePackagePaths;
	String[] themeStrings;
	/**
	 * Background colours for the asset tiles, indexed by tile position, so this array needs at
	 * least as many entries as themeStylePackagePaths.
	 */
	int[] colors={0xffFFFFFF,
			0xFF482B2A,
			0xFF80A4D4,
			0xFFF98EA8,
			0xFF03294E,
			0xFFF7B913,
			0xFFE42E54,
			0xFFFD9071,
			0xFFE1BA38,
			0xFF9750B3,
			0xFF769792,
			0xFF000000,
			0xFF0579A6,
			0xFF848285,
			0xFFFFC887,
			0xFF0A5898,};
	LinearLayout theme_layout;
	/**
	 * Selection marker of the tile currently chosen; it is hidden when another tile is clicked.
	 */
	ImageView currentSelectImage;
	private RecyclerView recyclerView;
	private ThemeAdapter themeAdapter;
	/**
	 * Path of the last tile picked in initView; it starts null, so the first click goes through,
	 * even one on the empty "none" path.
	 */
	String currentTheme;

	/**
	 * Loads a tile preview from the APK assets after removing every "assets:/" prefix from the
	 * path; on IOException only the stack trace is printed and no bitmap is set.
	 */
	private void displayImageView(NetworkImageView imageView, String imageUrl) {
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setPlaceholderResource(R.drawable.default_holder);
		try {
			InputStream is = assets.open(imageUrl.replaceAll("assets:/",""));
			if (is != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				imageView.setImageBitmap(bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initData() {

		String[] str1 = getResources().getStringArray(R.array.app_theme);
		String[] str2 = getResources().getStringArray(R.array.app_theme_name);
		String[] str3={""};
		String[] str4={getString(R.string.none)};
		// Prepending an empty path and the "none" label makes index 0 of both arrays mean no
		// theme, and keeps the remaining entries aligned one-to-one with the resource arrays.
		themeStylePackagePaths=concat(str3,str1);
		themeStrings=concat(str4,str2);
	}
	


	/**
	 * Server materials with a blank placeholder bean at index 0; null until onSuccess runs.
	 */
	private List<MateriaBeanList.DataBean> list;
	/**
	 * Requests materials of type "1". onSuccess uses themeAdapter, which initRecycleView assigns
	 * right after this call.
	 */
	private void initNet(){

		Map<String, String> map=new HashMap<String, String>();
		map.put("type","1");
		HttpManager.request(this, map, new HttpManager.ResponseCallback<MateriaBeanList>() {
			@Override
			public void onFailure(String s) {
				Log.e("onFailure", s.toString());
			}

			@Override
			public void onSuccess(MateriaBeanList materiaBeanList) {
				Log.e("onSuccess", materiaBeanList.toString());
				list = materiaBeanList.getData();
				// The blank bean takes position 0, so adapter position 0 is the "no theme" entry
				// that onItemClick handles separately.
				list.add(0,new MateriaBeanList.DataBean());
				themeAdapter.setData(list);
			}
		});

	}

	private void initRecycleView(View view) {
		recyclerView = (RecyclerView) view.findViewById(R.id.theme_recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		// list is null here unless the request has already answered; the data arrives through
		// setData in onSuccess.
		themeAdapter = new ThemeAdapter(getContext(), list);
		recyclerView.setAdapter(themeAdapter);
		recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 5, 0));
		themeAdapter.setListener(new ThemeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Log.e("position+++","position=="+position);
				if (position==0){
					selectTheme("");
				}else{
					MateriaBeanList.DataBean dataBean=list.get(position);
					String url=dataBean.getMaterial_url();
					// The local file name is the URL's last path segment with any query string
					// removed, leading slash kept: a URL ending in "/pack.zip?v=2" gives
					// THEME_PATH + "/pack.zip".
					int queryStart=url.indexOf("?");
					String filePath=VideoEditConstants.THEME_PATH+url.substring(url.lastIndexOf("/"),queryStart<0?url.length():queryStart);
					selectTheme(filePath);
				}
			}
		});
	}


	private void initView(View view){


		theme_layout=view.findViewById(R.id.theme_layout);
		// Inflates one tile per theme path; each tile stores its index and selection marker as
		// tags, so the single click logic can find them.
		for (int i=0; i<themeStylePackagePaths.length; i++){
			View resView= LayoutInflater.from(getContext()).inflate(R.layout.item_theme_res,null);
			NetworkImageView view_theme_pic=(NetworkImageView)resView.findViewById(R.id.iv_theme_pic);
			TextView tv_theme_des=(TextView)resView.findViewById(R.id.tv_theme_des);
			ImageView iv_select_theme=resView.findViewById(R.id.select_current_bg);

			tv_theme_des.setText(themeStrings[i]);
			tv_theme_des.setBackgroundColor(colors[i]);
			if (i!=0) {
				// The preview path is everything before the first '.' plus ".jpg", e.g.
				// "assets:/t/a.zip" becomes "assets:/t/a.jpg"; a path with no '.' makes substring
				// throw.
				String imageUrl=themeStylePackagePaths[i].substring(0,themeStylePackagePaths[i].indexOf("."))+".jpg";
				LogUtils.log("ImageUrl",imageUrl);
				displayImageView(view_theme_pic,imageUrl);
			}else {
				tv_theme_des.setTextColor(Color.parseColor("#333333"));
				iv_select_theme.setVisibility(View.VISIBLE);
				currentSelectImage=iv_select_theme;
			}
			resView.setTag(R.id.tag_first, i);
			resView.setTag(R.id.tag_second, iv_select_theme);
			resView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					int index = (int)v.getTag(R.id.tag_first);
					String themeStylePath=themeStylePackagePaths[index];
					ImageView iv_temp=(ImageView)v.getTag(R.id.tag_second);
					// Clicking the theme that is already chosen changes nothing.
					if(themeStylePath.equals(currentTheme)){
						return;
					}
					currentTheme=themeStylePath;
					if (currentSelectImage!=null){
						currentSelectImage.setVisibility(View.GONE);
					}
					iv_temp.setVisibility(View.VISIBLE);
					currentSelectImage=iv_temp;
					selectTheme(themeStylePath);
				}
			});
			theme_layout.addView(resView);
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			params.setMargins(PixelUtil.dpToPx(getActivity(),5),0,0,0);
			resView.setLayoutParams(params);

		}

	}

	/**
	 * An empty string, sent by both "no theme" entries, reaches the activity as the no-theme
	 * choice.
	 */
	private void selectTheme(final String themePackagePath){
		LogUtils.log("instalTheme",themePackagePath);
		mAct.setVideoTheme(themePackagePath.trim());
	}

	/**
	 * Returns a new array with A's elements followed by B's; neither input is changed.
	 */
	public String[] concat(String[] A,String[] B){
		String[] C= new String[A.length+B.length];
		System.arraycopy(A, 0, C, 0, A.length);
		System.arraycopy(B, 0, C, A.length, B.length);
		return C;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mAct=(VideoEditMainActivity)getActivity();
		assets = this.getContext().getAssets();
		View view = inflater.inflate(R.layout.fragment_select_theme, null);
		// initNet runs before initRecycleView, so the request is already sent when the adapter and
		// its click listener are created.
		initNet();
		initRecycleView(view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaching the adapter takes its listener off the downloader, which would otherwise keep
		// the adapter and this screen's context alive.
		recyclerView.setAdapter(null);
	}


}

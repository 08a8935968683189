/*
 * Shows albums in a focusable popup and reports the tapped one. The constructor finds the first
 * ListView in the content view or appends a full-size one, fills it with one label per album, and
 * hands taps to the listener set through setOnAlbumSelectListener, which may come at any time
 * before a tap.
 */
package com.fenveto.drone.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenveto.drone.bean.AlbumModel;

import java.util.ArrayList;

/**
 * The album chooser of the picture picker: the albums listed by name and count in the list of
 * the given content view (one is added to it when it has none); a tap chooses the album and closes
 * the window.
 */
public class AlbumPopupWindow extends PopupWindow {

    public interface OnAlbumSelectListener {
        void onAlbumSelected(AlbumModel album);
    }

    private OnAlbumSelectListener listener;

    public AlbumPopupWindow(int width, int height, final ArrayList<AlbumModel> albums, View contentView) {
        super(contentView, width, height, true);
        ListView list = findList(contentView);
        // With no ListView found, contentView is cast to ViewGroup, so in that case it must be
        // one.
        if (list == null) {
            list = new ListView(contentView.getContext());
            ((ViewGroup) contentView).addView(list, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ArrayList<String> names = new ArrayList<>();
        for (AlbumModel album : albums) {
            // For example, "Camera" with 12 pictures reads "Camera (12)". The labels keep the
            // order of albums, so a list position indexes albums directly.
            names.add(album.getAlbum_name() + " (" + album.getData().size() + ")");
        }
        list.setAdapter(new ArrayAdapter<>(contentView.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // albums is the caller's list, captured here, so it must keep its order and
                    // size while the popup lives.
                    listener.onAlbumSelected(albums.get(position));
                }
                dismiss();
            }
        });
        setOutsideTouchable(true);
    }

    /**
     * Searches depth-first in child order and returns the first ListView it meets.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener listener) {
        this.listener = listener;
    }
}

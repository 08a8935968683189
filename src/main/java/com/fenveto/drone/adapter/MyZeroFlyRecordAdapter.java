/*
 * Pages flight records, one HolderView per page, each showing a record's item title, today's title
 * and description, and the totals. instantiateItem reuses the cached HolderView for the position
 * or creates and caches one, binds records[position] with colors[position], and adds the view to
 * the container. destroyItem removes the view but leaves it cached for the next instantiateItem at
 * that position. The page count comes from count, so records and colors need at least count
 * entries. FlyRecord is a plain holder for the five strings HolderView displays.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;

import java.util.List;

public class MyZeroFlyRecordAdapter extends PagerAdapter {

    private int count;
    private Context context;
    private List<HolderView> holderViews;
    int[] colors;
    private List<FlyRecord> records;


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {

        if (count == 1) {
            return 1;
        }
        return count;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        HolderView v = null;
        // Positions beyond the cache's size get a new view.
        if (position < holderViews.size()) {
            v = holderViews.get(position);
        }
        if (v == null) {
            v = new HolderView(context);
            // Pads the cache with nulls up to position so that set does not throw
            // IndexOutOfBoundsException. For example, with size 1 and position 3, it adds nulls at
            // 1, 2 and 3, then sets index 3.
            while (holderViews.size() <= position) {
                holderViews.add(null);
            }
            holderViews.set(position, v);
        }
        // The color is applied only to today's title text.
        v.bindRecord(records.get(position), colors[position]);
        // A cached view can be added again only because destroyItem detached it first; adding a
        // view that still has a parent throws IllegalStateException.
        container.addView(v);
        // Returns the view itself as the page key, matched by identity in isViewFromObject.
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class FlyRecord {
        public String itemTitle;
        public String titleToday;
        public String descriptionToday;
        public String titleTotal;
        public String descriptionTotal;
    }

    class HolderView extends FrameLayout {

        private View rootView;
        //飞行记录的项目名称
        @Bind(R.id.tv_fly_record_item_title)
        TextView tv_fly_record_item_title;
        //今日飞行标题
        @Bind(R.id.tv_fly_record_title_today)
        TextView tv_fly_record_title_today;
        //今日飞行内容
        @Bind(R.id.tv_fly_record_description_today)
        TextView tv_fly_record_description_today;
        //总飞行记录标题
        @Bind(R.id.tv_fly_record_title_total)
        TextView tv_fly_record_title_total;
        //总飞行记录内容
        @Bind(R.id.tv_flay_record_description_total)
        TextView tv_flay_record_description_total;

        public HolderView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context) {
            // Inflating with this as root attaches the layout to the HolderView and returns the
            // HolderView itself, so ButterKnife searches the ids within it.
            rootView = LayoutInflater.from(context).inflate(R.layout.flyrecoder_item, this);
            ButterKnife.bind(this, rootView);
        }

        /**
         * Requires a non-null record, since its fields are read directly.
         */
        void bindRecord(FlyRecord record, int color) {
            tv_fly_record_item_title.setText(record.itemTitle);
            tv_fly_record_title_today.setText(record.titleToday);
            tv_fly_record_title_today.setTextColor(color);
            tv_fly_record_description_today.setText(record.descriptionToday);
            tv_fly_record_title_total.setText(record.titleTotal);
            tv_flay_record_description_total.setText(record.descriptionTotal);
        }
    }


}

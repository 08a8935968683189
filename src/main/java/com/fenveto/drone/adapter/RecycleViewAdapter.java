/*
 * Shows a list of numeric status codes, kept as strings, as coloured message rows and plays a
 * sound for each row it binds. getItemViewType sorts each code into one of three ranges, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then picks a message string
 * and sound id per code, sometimes based on shared DroneConfig state. The RecyclerView captured on
 * attach is later used by onClick to turn a clicked view into an adapter position for the
 * listener.
 */
package com.fenveto.drone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;
import com.fenveto.drone.utils.SoundPoolUtil;

import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * The shared list of codes as decimal strings; removeItem and insertItem change it in place,
     * and every code must parse as an int or binding throws NumberFormatException.
     */
    private List<String> codes;
    private Context  context;
    private RecyclerView recyclerView;
    /**
     * Read only for code 102, whose message is shown only while this is non-null, and it must then
     * parse as an int.
     */
    private String takeOffPoint;
    /*自定义事件监听器*/
    private OnItemActionListener listener;
    /*自定义ViewHolder*/

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        /**
         * Holder for type 2 rows (codes 51 to 99), inflated from R.layout.item; its image is the
         * only view that gets this adapter as click listener.
         */
        TextView text;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            text=(TextView)itemView.findViewById(R.id.item_text);
            image= (ImageView) itemView.findViewById(R.id.item_image);
        }
    }

    /**
     * Holder for type 1 rows (codes 0 to 50, plus negative codes), inflated from
     * R.layout.red_item.
     */
    public static class RedViewHolder extends RecyclerView.ViewHolder {
        private TextView  text;

        public RedViewHolder(View view) {
            super(view);
            text = (TextView)view.findViewById(R.id.tv_red);
        }

    }
    /**
     * Holder for type 3 rows (codes 100 and above), inflated from R.layout.greenview_item; unlike
     * the other two it is an inner class, so each instance holds a reference to this adapter.
     */
    public class GreenViewholder extends RecyclerView.ViewHolder {
        private TextView text;
        public GreenViewholder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.tv_green);
        }
    }

    /*构造函数*/
    public RecycleViewAdapter(List<String> codes, Context context){
        this.codes=codes;
        this.context =context;
    }
    /*删除一个item*/
    public void removeItem(int position) {
        // Removes the code and notifies only that position so the RecyclerView can animate it;
        // position must lie in 0..size-1 or List.remove throws.
        codes.remove(position);
        notifyItemRemoved(position);
    }

    /*添加一个item*/
    public void insertItem(int position,String s) {
        // position may range over 0..size, where size appends at the end; the notify call must use
        // the same index as the list change or rows fall out of step with the data.
        codes.add(position, s);
        notifyItemInserted(position);
    }
    @Override
    public int getItemCount() {
        return  codes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ranges: 0 to 50 give 1, 51 to 99 give 2, 100 and above give 3, and negatives reach the
        // final return 1. For example "57" maps to 2 and "102" to 3.
        int code = Integer.valueOf(codes.get(position));
        if (code >= 0 && code <= 50) {
            return 1;//red
        } else if (code > 50 && code < 100) {
            return 2;
        }else if (code >= 100) {
            return 3;//green
        }
        return 1;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Kept so onClick can convert a clicked view into its adapter position.
        this.recyclerView=recyclerView;
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the code so the switch below matches the holder class; if the holder
        // does not match the type, the method returns without setting text or playing a sound.
        int type = getItemViewType(position);
        // Stays 0 when no case sets it, for example code 57, code 102, or code 10 while
        // lastFrameId is not 15; the 0 is still passed to playSound.
        int soundId = 0;
        if (type == 2) {
            if (holder instanceof MyViewHolder) {
                ((MyViewHolder)holder).image.setOnClickListener(this);
                // The image tap handler is set first; codes in this range with no case keep
                // whatever text the recycled holder already had.
                switch (Integer.valueOf(codes.get(position))) {
                    case 4:
                        // Frame id 15 switches code 4 to a different message and sound (8 instead
                        // of 1); the same frame-id rule recurs for codes 3 and 4 in the red
                        // branch.
                        if (DroneConfig.lastFrameId != 15) {
                            soundId = 1;
                            ((MyViewHolder)holder).text.setText(context.getString(R.string.flow_weak));
                        } else {
                            soundId = 8;
                            ((MyViewHolder)holder).text.setText(context.getString(R.string.vio_not_stable));
                        }
                        break;
                    case 52:
                        soundId = 2;
                        ((MyViewHolder)holder).text.setText(context.getString(R.string.out_of_fence));
                        break;

                    case 53:
                        soundId = 3;
                        ((MyViewHolder)holder).text.setText(context.getString(R.string.into_no_fly_qone));
                        break;

                    case 55:
                        soundId = 4;
                        ((MyViewHolder)holder).text.setText(context.getString(R.string.magenetic_interfere));

                        break;
                    case 56:
                        // Whether USB is connected picks between two battery messages, with sound
                        // 6 or 7.
                        if (DroneConfig.isUsbConnected) {
                            soundId = 6;
                            ((MyViewHolder)holder).text.setText(context.getString(R.string.battery_low));
                        } else {
                            soundId = 7;
                            ((MyViewHolder)holder).text.setText(context.getString(R.string.drone_info_dialog_battery));
                        }
                        break;

                    case 58:
                        soundId = 5;
                        ((MyViewHolder)holder).text.setText(context.getString(R.string.vio_bad));
                        break;
                }
            } else {
                return;
            }
        } else if (type == 1) {
            if (holder instanceof RedViewHolder) {
                switch (Integer.valueOf(codes.get(position))) {
                    case 0:
                        soundId = 9;
                        ((RedViewHolder)holder).text.setText(context.getString(R.string.gps_fault));
                        break;
                    case 1:
                        soundId = 10;
                        ((RedViewHolder)holder).text.setText(context.getString(R.string.imu_fault));
                        break;
                    case 3:
                        //气压计故障
                        if (DroneConfig.lastFrameId != 15) {
                            soundId = 11;
                            ((RedViewHolder)holder).text.setText(context.getString(R.string.barometer_fault));
                        }else{
                            soundId = 12;
                            ((RedViewHolder)holder).text.setText(context.getString(R.string.anormal_shutdown));
                        }

                        break;
                    case 4:
                        if (DroneConfig.lastFrameId != 15) {
                            soundId = 1;
                            ((RedViewHolder)holder).text.setText(context.getString(R.string.flow_weak));
                        } else {
                            soundId = 8;
                            ((RedViewHolder)holder).text.setText(context.getString(R.string.vio_not_stable));
                        }
                        break;
                    case 5:
                        // Sound 13 and the marked message go with lastStatus "DbUS2", and sound 14
                        // with the plain message goes with anything else.
                        soundId = DroneConfig.lastStatus.equals("DbUS2") ? 13 : 14;
                        if("DbUS2".equals(DroneConfig.lastStatus)){
                            ((RedViewHolder)holder).text.setText(context.getString(R.string.optional_fault_mark));
                        }else {
                            ((RedViewHolder)holder).text.setText(context.getString(R.string.optional_fault));
                        }
                        break;
                    case 6:
                        soundId = 15;
                        ((RedViewHolder)holder).text.setText(context.getString(R.string.ultrasonic_fault));
                        break;
                    case 8:
                        soundId = 16;
                        ((RedViewHolder)holder).text.setText(context.getString(R.string.battery_low_landing));
                        break;
                    case 9:
                        soundId = 17;
                        ((RedViewHolder)holder).text.setText(context.getString(R.string.battery_low_no_fly));

                        break;
                    case 10:
                        // Code 10 sets text and sound only for frame id 15; otherwise the row
                        // keeps its old text and soundId stays 0.
                        if (DroneConfig.lastFrameId == 15) {
                            soundId = 18;
                            ((RedViewHolder)holder).text.setText(context.getString(R.string.warning_22));
                        }
                        break;

                }
            } else {
                return;
            }
        } else if (type == 3) {
            if (holder instanceof GreenViewholder) {
                switch (Integer.valueOf(codes.get(position))) {
                    case 100:
                        soundId = 19;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.taking_off_auto));
                        break;
                    case 101:
                        soundId = 20;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.take_off_finish));
                        break;
                    case 102:
                        // Code 102 sets no sound id, and it formats the take-off point into its
                        // message only when one has been set.
                        if (takeOffPoint != null) {
                            ((GreenViewholder)holder).text.setText(context.getString(R.string.record_Take_off_point,Integer.valueOf(takeOffPoint)));
                        }
                        break;
                    case 103:
                        soundId = 21;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_auto_land));
                        break;
                    case 104:
                        soundId = 22;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.land_finish));
                        break;
                    case 105:
                        soundId = 23;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.cancle_auto_land));
                        break;
                    case 106:
                        soundId = 24;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_return));
                        break;
                    case 107:
                        soundId = 25;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.returning_success));
                        break;
                    case 108:
                        soundId = 26;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.cancle_return_success));
                        break;
                    case 109:
                        soundId = 27;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_chack));
                        break;
                    case 110:
                        soundId = 28;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_surround));
                        break;
                    case 111:
                        soundId = 29;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.exit_track));
                        break;
                    case 112:
                        soundId = 30;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.exit_surround));
                        break;
                    // Sound ids do not follow code order here: 115 and 116 use 33 and 34, while
                    // 117 and 118 use 31 and 32.
                    case 115:
                        soundId = 33;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_oblique_flight));
                        break;
                    case 116:
                        soundId = 34;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.exit_oblique_flight));
                        break;
                    case 117:
                        soundId = 31;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_longlens));
                        break;
                    case 118:
                        soundId = 32;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.exit_longlens));
                        break;
                    case 119:
                        soundId = 35;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_route_record));
                        break;
                    case 120:
                        soundId = 36;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.stop_route_record));
                        break;
                    case 121:
                        soundId = 37;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.start_route_fly));
                        break;
                    case 122:
                        soundId = 38;
                        ((GreenViewholder)holder).text.setText(context.getString(R.string.stop_route_fly));
                        break;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // Runs on every bind that gets this far, so a row that scrolls back into view or is
        // rebound after a notify call plays its sound again.
        SoundPoolUtil.getInstance(context).playSound(soundId);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /*定义RecyclerView选项单击事件的回调接口*/
    public interface OnItemActionListener {
        /**
         * Receives the clicked row view, its adapter position and the code string at that
         * position.
         */
        void onItemClick(RecyclerView parent, View clickedView, int position, String code);
        /**
         * Receives the adapter position of the row whose image was tapped.
         */
        void onImageClick(int position);
    }
    @Override
    public void onClick(View v) {
        // Image taps report the adapter position of the image's parent, which must be a direct
        // child of the RecyclerView for getChildAdapterPosition to resolve it; they return before
        // the item-click path.
        if(v.getId() == R.id.item_image){
            if (listener != null) {
                listener.onImageClick(recyclerView.getChildAdapterPosition((View)v.getParent()));
            }
            return;
        }else {
            // Any other view is treated as the row itself; the item callback fires only when a
            // listener exists and no item animation is running, so taps during remove or insert
            // animations are dropped.
            int position = recyclerView.getChildAdapterPosition(v);
            if (recyclerView != null && listener != null && !recyclerView.getItemAnimator().isRunning()) {
                listener.onItemClick(recyclerView, v, position,codes.get(position));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps the three view types to their layouts; any other type returns null, though
        // getItemViewType only yields 1, 2 or 3.
        if(viewType == 2){
            View view=LayoutInflater.from(context).inflate(R.layout.item,parent,false);
            return new MyViewHolder(view);
        }else if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.red_item,parent,false);
            return new RedViewHolder(view);
        }else if(viewType == 3){
            View view = LayoutInflater.from(context).inflate(R.layout.greenview_item,parent,false);
            return new GreenViewholder(view);
        }
        return null;
    }
}

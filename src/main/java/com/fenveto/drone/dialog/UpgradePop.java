/*
 * A screen-sized popup offering an upgrade. Tapping tv_agree closes it and calls the
 * UpgradeCallback given at construction. show() dismisses any earlier popup, inflates and binds
 * the layout, sizes the window from DroneConfig's screen dimensions, shows it centred and then
 * attaches the click handler.
 */
package com.fenveto.drone.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.constants.DroneConfig;

public class UpgradePop {
    
    public interface UpgradeCallback{
        void upgrade();
    }
    
    private Activity activity;
    
    @Bind(R.id.tv_agree)
    View tv_agree;
    
    private PopupWindow popupWindow;
    private UpgradeCallback callback;
    
    
    
    public UpgradePop(Activity activity,UpgradeCallback callback) {
        this.activity = activity;
        this.callback=callback;
    }
    
     public void dismissPopup() {
        if ( popupWindow != null ) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    
      public void show() {
        dismissPopup();
        
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View popupContent = inflater.inflate( R.layout.update_notice_dialog, null );
        ButterKnife.bind( this, popupContent );
    
        int width,height;
        
        // The larger value becomes the width, the smaller the height
        if ( DroneConfig.screenHeight > DroneConfig.screenWidth ) {
            width=DroneConfig.screenHeight;
            height=DroneConfig.screenWidth;
        } else {
            width=DroneConfig.screenWidth;
            height=DroneConfig.screenHeight;
        }
        
        // For example, with screenWidth 1080 and screenHeight 1920 the popup is 1920 by 1080. No
        // focusable flag is passed, so the popup is not focusable.
        popupWindow = new PopupWindow(popupContent, width, height);
        popupWindow.setBackgroundDrawable( new BitmapDrawable() );
        // With a background set, an outside-touchable popup closes on a tap outside it.
        popupWindow.setOutsideTouchable( true );
        // The activity's layout must contain tv_update, which is used as the parent view.
        popupWindow.showAtLocation( (View) activity.findViewById( R.id.tv_update ),
                Gravity.CENTER,
                0,
                0 );
        
        tv_agree.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before upgrade() runs. callback is called without a null check,
                // so the constructor must receive one.
                dismissPopup();
                callback.upgrade();
            }
        } );
    }
    
    
}

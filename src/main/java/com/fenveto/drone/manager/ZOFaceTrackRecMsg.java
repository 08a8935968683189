/*
 * Decodes tracking replies for the video overlay and posts them on EventBus: handleTrackMessage
 * picks the parser by data[2], with 36 for face lists and 35 or 37 for a single tracked rectangle.
 * Face coordinates are divided by the caller's scaleX and scaleY, while the tracking rectangle is
 * passed on unscaled. Short or truncated packets are dropped without posting anything.
 */
package com.fenveto.drone.manager;

import android.content.Context;
import android.graphics.Rect;

import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.ZDOverlayData2;
import com.fenveto.drone.bean.ZOOverlayData;
import com.fenveto.drone.bean.ZOOverlayData1;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.ByteUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ZOFaceTrackRecMsg {

    private Context context;

    public ZOFaceTrackRecMsg(Context context) {
        this.context = context;
    }


    private void parseTrackRect(byte[] result) {

        LogUtils.i("receiveFlyInfo", "startTracker var3 = " + ByteUtils.bytesToHex(result));

        // The last field read is byte 19, so 20 bytes is the minimum length.
        if (result.length < 20) {
            return;
        }

        ZDOverlayData2 overlayData2 = new ZDOverlayData2();
        // Coordinates come in the byte pairs 3-4, 5-6, 7-8 and 9-10 as left, top, right and
        // bottom.
        int startX = ByteUtils.bytesToInt(result[3], result[4]);
        int startY = ByteUtils.bytesToInt(result[5], result[6]);
        int endX = ByteUtils.bytesToInt(result[7], result[8]);
        int endY = ByteUtils.bytesToInt(result[9], result[10]);
        overlayData2.rect = new Rect(startX, startY, endX, endY);
        int frameId = ByteUtils.readInt(result, 15);
        overlayData2.frameId = frameId;
        // This path always marks the target as found.
        overlayData2.lost = false;
        int trackerFlag = ByteUtils.byteToInt(result[19]);
        overlayData2.targetFlag = trackerFlag;
        EventBus.getDefault().post(new EventCenter<ZDOverlayData2>(207, overlayData2));
    }

    private void parseFaceData(byte[] result, float scaleX, float scaleY) {
        if (result.length < 12) {
            return;
        }
        ZOOverlayData1 overlayData1 = new ZOOverlayData1();
        int faceSize = ByteUtils.byteToInt(result[11]);
        // The count is widened to long before multiplying, and the check needs 12 header bytes
        // plus 12 per face: two faces require at least 36 bytes.
        if (faceSize < 0 || 12 + (long) faceSize * 12 > result.length) {
            return;
        }
        if (faceSize > 0) {
            int currentlyFaceId = ByteUtils.readInt(result, 7);
            overlayData1.currentId = currentlyFaceId;
            overlayData1.faceData = new ArrayList<>(faceSize);
            int startIndex = 12;

            // Each face entry is 12 bytes: id followed by the scaled box corners
            for (int j = 0, len = faceSize; j < len; j++) {
                ZOOverlayData o = new ZOOverlayData();

                int startX = ByteUtils.readInt(result, startIndex);
                o.faceId = startX;
                // Raw pixel values are divided by the scale and truncated, so 1920 with scaleX 2.0
                // becomes 960.
                startX = (int) (ByteUtils.bytesToInt(result[startIndex + 4], result[startIndex + 5]) / scaleX);
                o.x0 = startX;
                startX = (int) (ByteUtils.bytesToInt(result[startIndex + 6], result[startIndex + 7]) / scaleY);
                o.y0 = startX;
                startX = (int) (ByteUtils.bytesToInt(result[startIndex + 8], result[startIndex + 9]) / scaleX);
                o.x1 = startX;
                startX = (int) (ByteUtils.bytesToInt(result[startIndex + 10], result[startIndex + 11]) / scaleY);
                o.y1 = startX;
                startIndex += 12;

                overlayData1.faceData.add(o);
            }

            // The tracking flag is read from the third byte from the end, whatever the face count.
            int trackerFlag = ByteUtils.byteToInt(result[result.length - 3]);
            overlayData1.faceTrackFlag = trackerFlag;
            EventBus.getDefault().post(new EventCenter<ZOOverlayData1>(208, overlayData1));
        } else {
            // With no faces only the flag is set, and currentId and faceData are left untouched
            // before event 208 is posted.
            int trackerFlag = ByteUtils.byteToInt(result[result.length - 3]);
            overlayData1.faceTrackFlag = trackerFlag;
            EventBus.getDefault().post(new EventCenter<ZOOverlayData1>(208, overlayData1));
        }


    }

    public void handleTrackMessage(byte[] data, float scaleX, float scaleY) {


        LogUtils.i("upgrade", "receive = " + ByteUtils.bytesToHex(data));
        if (data == null || data.length < 3) {
            return;
        }
        // The type byte is read signed, so only the values 35 to 37 reach a parser.
        int type = data[2];
        switch (type) {
            case 36:
                parseFaceData(data, scaleX, scaleY);
                break;
            case 35:
            case 37:
                parseTrackRect(data);
            default:
                break;
        }
    }


}

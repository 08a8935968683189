// Stand-in for the video engine's NvsTimelineCaption: a text over a span of the timeline, with
// its look and its place. Positions are canonical: the timeline picture's pixels with the origin
// at its centre and y upwards. The text box is estimated from the text length and font size.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class NvsTimelineCaption {
    public static final int TEXT_ALIGNMENT_LEFT = 0;
    public static final int TEXT_ALIGNMENT_CENTER = 1;
    public static final int TEXT_ALIGNMENT_RIGHT = 2;

    private final NvsTimeline timeline;
    private String text;
    long inPoint;
    long outPoint;
    private String styleId = "";
    private String fontFilePath = "";
    private float fontSize = 72;
    private NvsColor textColor = new NvsColor(1, 1, 1, 1);
    private boolean drawOutline;
    private float outlineWidth;
    private NvsColor outlineColor = new NvsColor(0, 0, 0, 1);
    private boolean drawShadow;
    private PointF shadowOffset = new PointF(0, 0);
    private NvsColor shadowColor = new NvsColor(0, 0, 0, 1);
    private boolean bold;
    private boolean italic;
    private int textAlignment = TEXT_ALIGNMENT_CENTER;
    private float scale = 1;
    private final PointF center;

    NvsTimelineCaption(NvsTimeline timeline, String text, long inPoint, long outPoint) {
        this.timeline = timeline;
        this.text = text == null ? "" : text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        // starts in the lower part of the picture
        this.center = new PointF(0, -timeline.getVideoRes().imageHeight / 3f);
    }

    private static NvsColor copy(NvsColor c) {
        return new NvsColor(c.r, c.g, c.b, c.a);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    /** Keeps the in point within [0, out point); returns the in point now in force. */
    public long changeInPoint(long newInPoint) {
        inPoint = Math.max(0, Math.min(newInPoint, outPoint - 1));
        timeline.sortCaptions();
        return inPoint;
    }

    /** Keeps the out point within (in point, timeline end]; returns the out point now in force. */
    public long changeOutPoint(long newOutPoint) {
        outPoint = Math.max(inPoint + 1, Math.min(newOutPoint, timeline.getDuration()));
        return outPoint;
    }

    /** An empty id removes the style; otherwise only an installed caption style applies. */
    public boolean applyCaptionStyle(String captionStylePackageId) {
        if (captionStylePackageId == null || captionStylePackageId.isEmpty()) {
            styleId = "";
            return true;
        }
        if (!NvsAssetPackageManager.isInstalled(captionStylePackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTIONSTYLE)) {
            return false;
        }
        styleId = captionStylePackageId;
        return true;
    }

    public String getCaptionStylePackageId() {
        return styleId;
    }

    public void setFontByFilePath(String path) {
        fontFilePath = path == null ? "" : path;
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setTextColor(NvsColor color) {
        textColor = copy(color);
    }

    public NvsColor getTextColor() {
        return copy(textColor);
    }

    public void setDrawOutline(boolean draw) {
        drawOutline = draw;
    }

    public boolean getDrawOutline() {
        return drawOutline;
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineColor(NvsColor color) {
        outlineColor = copy(color);
    }

    public NvsColor getOutlineColor() {
        return copy(outlineColor);
    }

    public void setDrawShadow(boolean draw) {
        drawShadow = draw;
    }

    public boolean getDrawShadow() {
        return drawShadow;
    }

    public void setShadowOffset(PointF offset) {
        shadowOffset = new PointF(offset.x, offset.y);
    }

    public PointF getShadowOffset() {
        return new PointF(shadowOffset.x, shadowOffset.y);
    }

    public void setShadowColor(NvsColor color) {
        shadowColor = copy(color);
    }

    public NvsColor getShadowColor() {
        return copy(shadowColor);
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getBold() {
        return bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setTextAlignment(int alignment) {
        textAlignment = alignment;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public void translateCaption(PointF offset) {
        center.x += offset.x;
        center.y += offset.y;
    }

    /** Scales the caption about an anchor point given in canonical coordinates. */
    public void scaleCaption(float scaleFactor, PointF anchor) {
        if (scaleFactor <= 0) {
            return;
        }
        scale *= scaleFactor;
        center.x = anchor.x + (center.x - anchor.x) * scaleFactor;
        center.y = anchor.y + (center.y - anchor.y) * scaleFactor;
    }

    public float getScaleX() {
        return scale;
    }

    public PointF getCaptionTranslation() {
        return new PointF(center.x, center.y);
    }

    /** The text box corners: top left, bottom left, bottom right, top right. */
    public List<PointF> getBoundingRectangleVertices() {
        float halfW = Math.max(1, text.length()) * fontSize * 0.6f * scale / 2;
        float halfH = fontSize * 1.2f * scale / 2;
        List<PointF> vertices = new ArrayList<>();
        vertices.add(new PointF(center.x - halfW, center.y + halfH));
        vertices.add(new PointF(center.x - halfW, center.y - halfH));
        vertices.add(new PointF(center.x + halfW, center.y - halfH));
        vertices.add(new PointF(center.x + halfW, center.y + halfH));
        return vertices;
    }

    String describe() {
        return text + (styleId.isEmpty() ? "" : "{" + styleId + "}") + "@" + (int) center.x + "," + (int) center.y + "x" + scale;
    }
}

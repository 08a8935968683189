/*
 * Builds everything in the constructor: a top bar (edit, four page tabs, done) above four stacked
 * pages, of which showPage keeps one visible. User actions call the listener at once. The public
 * set and Init methods change only the controls: seek bars filter on fromUser, and select sends no
 * callbacks. Loading a caption's values therefore never echoes back to the listener. Swatches keep
 * their colour string as a tag so select can find them by value, while style items and tabs are
 * matched by index. The listener may be null, and every callback path checks it.
 */
package com.fenveto.drone.meican.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.meican.utils.PixelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Caption editing panel with four pages: style (the caption style packages, 0 for none), text
 * colour and opacity, outline colour, width and opacity, and font (size, bold, italic, shadow,
 * face). Every change goes straight to the listener; the set/Init methods only show a caption's
 * current values.
 */
public class EditCaptionTab extends LinearLayout {

    public interface OnEditCaptionListener {
        void onClickEdit(View v);

        void onEditCaptionFinsh();

        void OnPageSelected(int position);

        void setFontStyle(int position);

        void setFontColor(String color);

        void setFontAlpha(int alpha);

        void setFontStrokeColor(String color);

        void setFontStrokeWidth(int width);

        void setFontStrokeAlpha(int alpha);

        void setFontSize(int size);

        void setFontBlod(boolean isBold);

        void setFontItalic(boolean isItalic);

        void setFontShadow(boolean isDisplay);

        void setFontface(int type);
    }

    /** Value that turns the outline off. */
    private static final String NO_OUTLINE = "#00111111";
    /**
     * Nine swatch colours shared by the text and outline pages, shown in this order.
     */
    private static final String[] COLORS = {"#ffffff", "#000000", "#ff0000", "#ff8800", "#ffff00", "#00ff00", "#00ffff", "#0000ff", "#ff00ff"};
    /**
     * Upper bound of the size bar. Progress goes to setFontSize unchanged, so sizes run from 0 to
     * 150.
     */
    private static final int MAX_FONT_SIZE = 150;

    private OnEditCaptionListener listener;
    /**
     * pages and pageTabs are filled in the same order, so index i in one matches index i in the
     * other; showPage relies on this.
     */
    private final List<View> pages = new ArrayList<>();
    private final List<TextView> pageTabs = new ArrayList<>();
    /**
     * The index equals the style position: item 0 is no style, and items 1 to n follow
     * R.array.app_subtitle.
     */
    private final List<TextView> styleItems = new ArrayList<>();
    private final List<View> textSwatches = new ArrayList<>();
    private final List<View> strokeSwatches = new ArrayList<>();
    private SeekBar textAlpha;
    private SeekBar strokeWidth;
    private SeekBar strokeAlpha;
    private SeekBar fontSize;
    private TextView bold;
    private TextView italic;
    private TextView shadow;
    private TextView fontFace;
    /**
     * Holds 0 or 1, toggled by the font face button and shown by setFontFacePosition.
     */
    private int fontFacePosition;

    public EditCaptionTab(Context context) {
        this(context, null);
    }

    public EditCaptionTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#1a1a1a"));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The pencil button passes the clicked view to onClickEdit.
        bar.addView(button("\u270E", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickEdit(v);
                }
            }
        }));
        // Labels for the style, colour, outline and font pages, in the order addPage is called
        // below.
        String[] tabLabels = {"S", "A", "O", "F"};
        for (int i = 0; i < tabLabels.length; i++) {
            final int page = i;
            TextView tab = button(tabLabels[i], new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is shown locally before the listener hears of it.
                    showPage(page);
                    if (listener != null) {
                        listener.OnPageSelected(page);
                    }
                }
            });
            pageTabs.add(tab);
            bar.addView(tab);
        }
        // The check-mark button ends editing through onEditCaptionFinsh.
        bar.addView(button("\u2713", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditCaptionFinsh();
                }
            }
        }));
        addView(bar);

        LinearLayout stylePage = new LinearLayout(context);
        // One extra entry for the no-style item at position 0: an array of 5 names gives items 0
        // to 5.
        int styleCount = context.getResources().getStringArray(R.array.app_subtitle).length + 1;
        for (int i = 0; i < styleCount; i++) {
            final int position = i;
            TextView item = button(String.valueOf(i), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is set first, then the listener is notified, so the selection
                    // shows even without a listener.
                    setFontStylePosition(position);
                    if (listener != null) {
                        listener.setFontStyle(position);
                    }
                }
            });
            styleItems.add(item);
            stylePage.addView(item);
        }
        addPage(stylePage);

        LinearLayout colorPage = new LinearLayout(context);
        colorPage.setOrientation(VERTICAL);
        colorPage.addView(swatches(COLORS, textSwatches, false));
        textAlpha = seekBar(100, new SeekBarChange() {
            @Override
            void onChange(int value) {
                // No null check is needed here, because SeekBarChange calls onChange only when a
                // listener is set.
                listener.setFontAlpha(value);
            }
        });
        colorPage.addView(textAlpha);
        addPage(colorPage);

        LinearLayout strokePage = new LinearLayout(context);
        strokePage.setOrientation(VERTICAL);
        String[] strokeColors = new String[COLORS.length + 1];
        // The outline swatches are COLORS with NO_OUTLINE in front, ten entries in all.
        strokeColors[0] = NO_OUTLINE;
        System.arraycopy(COLORS, 0, strokeColors, 1, COLORS.length);
        strokePage.addView(swatches(strokeColors, strokeSwatches, true));
        // The width and opacity bars both span 0 to 100.
        strokeWidth = seekBar(100, new SeekBarChange() {
            @Override
            void onChange(int value) {
                listener.setFontStrokeWidth(value);
            }
        });
        strokeAlpha = seekBar(100, new SeekBarChange() {
            @Override
            void onChange(int value) {
                listener.setFontStrokeAlpha(value);
            }
        });
        strokePage.addView(strokeWidth);
        strokePage.addView(strokeAlpha);
        addPage(strokePage);

        LinearLayout fontPage = new LinearLayout(context);
        fontPage.setOrientation(VERTICAL);
        fontSize = seekBar(MAX_FONT_SIZE, new SeekBarChange() {
            @Override
            void onChange(int value) {
                listener.setFontSize(value);
            }
        });
        fontPage.addView(fontSize);
        LinearLayout toggles = new LinearLayout(context);
        bold = button("B", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle state lives in the view's selected flag, which is flipped before it is
                // read and reported.
                v.setSelected(!v.isSelected());
                markSelected((TextView) v);
                if (listener != null) {
                    listener.setFontBlod(v.isSelected());
                }
            }
        });
        italic = button("I", new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                markSelected((TextView) v);
                if (listener != null) {
                    listener.setFontItalic(v.isSelected());
                }
            }
        });
        shadow = button("S", new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                markSelected((TextView) v);
                if (listener != null) {
                    listener.setFontShadow(v.isSelected());
                }
            }
        });
        fontFace = button("Aa", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternates between faces 0 and 1, and the new value is stored before it is
                // passed to the listener.
                setFontFacePosition(fontFacePosition == 0 ? 1 : 0);
                if (listener != null) {
                    listener.setFontface(fontFacePosition);
                }
            }
        });
        toggles.addView(bold);
        toggles.addView(italic);
        toggles.addView(shadow);
        toggles.addView(fontFace);
        fontPage.addView(toggles);
        addPage(fontPage);

        // Shows page 0 and hides the other three, so a new panel opens on the style page.
        resetState();
    }

    private abstract class SeekBarChange implements SeekBar.OnSeekBarChangeListener {
        abstract void onChange(int value);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser filters out setProgress calls from the set and Init methods, so loading a
            // caption sends nothing back. The check also covers a missing listener.
            if (fromUser && listener != null) {
                onChange(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private SeekBar seekBar(int max, SeekBarChange change) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setOnSeekBarChangeListener(change);
        return bar;
    }

    private TextView button(String label, OnClickListener click) {
        TextView view = new TextView(getContext());
        int pad = PixelUtil.dpToPx(getContext(), 10);
        view.setPadding(pad, pad, pad, pad);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(click);
        return view;
    }

    private void markSelected(TextView view) {
        // Selected state is shown by text colour alone: highlight blue or white.
        view.setTextColor(view.isSelected() ? Color.parseColor("#37b7f1") : Color.WHITE);
    }

    private View swatches(String[] colors, List<View> holder, final boolean stroke) {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        int size = PixelUtil.dpToPx(getContext(), 28);
        int margin = PixelUtil.dpToPx(getContext(), 6);
        for (final String color : colors) {
            View swatch = new View(getContext());
            // The colour string is kept as the tag so select can compare swatches by value later.
            swatch.setTag(color);
            swatch.setBackgroundColor(Color.parseColor(color));
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is set first, then the listener is notified, as for style
                    // items.
                    if (stroke) {
                        setStrokeColorPosition(color);
                        if (listener != null) {
                            listener.setFontStrokeColor(color);
                        }
                    } else {
                        setTextColorPosition(color);
                        if (listener != null) {
                            listener.setFontColor(color);
                        }
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(swatch, params);
            holder.add(swatch);
        }
        scroll.addView(row);
        return scroll;
    }

    private void addPage(View page) {
        pages.add(page);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void showPage(int position) {
        for (int i = 0; i < pages.size(); i++) {
            // Only the chosen page stays laid out; GONE pages take no space.
            pages.get(i).setVisibility(i == position ? VISIBLE : GONE);
            pageTabs.get(i).setSelected(i == position);
            markSelected(pageTabs.get(i));
        }
    }

    private static void select(List<View> swatches, String color) {
        for (View swatch : swatches) {
            // A case-insensitive suffix match without the leading '#': "#FF0000" selects the
            // "#ff0000" swatch. A colour that matches no tag leaves every swatch dimmed and
            // unselected.
            boolean match = ((String) swatch.getTag()).toLowerCase(Locale.US).endsWith(color.toLowerCase(Locale.US).substring(1));
            swatch.setSelected(match);
            // Unselected swatches are drawn at half opacity.
            swatch.setAlpha(match ? 1f : 0.5f);
        }
    }

    public void setEditCaptionListener(OnEditCaptionListener listener) {
        this.listener = listener;
    }

    /** Back to the first page. */
    public void resetState() {
        // Does not reset any values or notify the listener.
        showPage(0);
    }

    public void setFontStylePosition(int position) {
        // A position outside the item range clears every highlight.
        for (int i = 0; i < styleItems.size(); i++) {
            styleItems.get(i).setSelected(i == position);
            markSelected(styleItems.get(i));
        }
    }

    /** Colour as "#rrggbb". */
    public void setTextColorPosition(String color) {
        select(textSwatches, color);
    }

    public void setTextAlpha(int alpha) {
        // A programmatic setProgress is not user input, so the listener is not called; values
        // beyond 0 to 100 are clamped by the bar.
        textAlpha.setProgress(alpha);
    }

    /** Colour as "#rrggbb", or the no-outline value. */
    public void setStrokeColorPosition(String color) {
        select(strokeSwatches, color);
    }

    public void setStrokeColorAlpha(int alpha) {
        strokeAlpha.setProgress(alpha);
    }

    public void InitFontStrokeWidth(int width) {
        // Shows the width only; the bar clamps it to 0 to 100.
        strokeWidth.setProgress(width);
    }

    public void InitFontFaceSeekBar(int size) {
        // Sets the font size bar, clamped to 0 to MAX_FONT_SIZE, without notifying the listener.
        fontSize.setProgress(size);
    }

    public void SetFontPropertySwitchBtn(boolean isBold, boolean isItalic, boolean isShadow) {
        // Shows the state only; the listener is not called.
        bold.setSelected(isBold);
        italic.setSelected(isItalic);
        shadow.setSelected(isShadow);
        markSelected(bold);
        markSelected(italic);
        markSelected(shadow);
    }

    /** 0 the default face, 1 the app's own font. */
    public void setFontFacePosition(int position) {
        // Only 1 shows as selected. The next tap turns a stored 0 into 1 and any other stored
        // value into 0.
        fontFacePosition = position;
        fontFace.setSelected(position == 1);
        markSelected(fontFace);
    }
}

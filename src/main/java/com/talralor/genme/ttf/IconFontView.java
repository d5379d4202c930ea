/*
 * Shows icon-font glyphs whose text resource follows the view's pressed, selected, focused and
 * enabled states. Each refreshDrawableState call rebuilds currentStates with one id from each
 * state pair: 1/2 pressed, 3/4 selected, 5/6 focused, 7/8 enabled. It then picks the text. A
 * StateTextList given through setStateListText is tried first, matching an entry only when all its
 * states are current. Otherwise the single-state mappings read from XML attributes are used. When
 * nothing yields a positive resource id, the current text is left as it is.
 */
package com.talralor.genme.ttf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.talralor.genme.framework.R;
import com.talralor.genme.widget.StrokeTextView;

import java.util.ArrayList;
import java.util.List;

import font.icon.FontManager;

@SuppressLint("AppCompatCustomView")
public class IconFontView extends StrokeTextView {
    // 当前view所有状态
    private final List<Integer> currentStates = new ArrayList<>();
    /**
     * Holds the one-state mappings read from XML in readAttributes. The field below stays null
     * until setStateListText is called.
     */
    private final StateTextList stateTexts = new StateTextList();
    private StateTextList stateList;

    public IconFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public IconFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * The same typeface goes on the text and on strokePaint, so the stroke outline draws the same
     * glyphs. In the layout editor a preview typeface from FontManager replaces the singleton's.
     */
    private void readAttributes(AttributeSet attrs) {
        setIncludeFontPadding(false);
        Context context = getContext();

        Typeface typeface;
        if (isInEditMode()) {
            typeface = FontManager.getPreviewTypeface(getContext());
        } else {
            typeface = FontManager.getInstance().getTypeface();
        }
        setTypeface(typeface);
        strokePaint.setTypeface(typeface);
        // 描边效果
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.StrokeTextView);
        strokeEnabled = styledAttributes.getBoolean(
                R.styleable.StrokeTextView_stv_stroke_enable, false);
        styledAttributes.recycle();

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        // Gravity defaults to CENTER when the layout does not set android:gravity.
        int gravity = typedArray.getInt(0, Gravity.CENTER);
        setGravity(gravity);
        typedArray.recycle();

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconFontView);
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int groupIndex = -1;
            int attr = ta.getIndex(i);
            // A missing resource gives 0, which updateText treats as no text.
            int textId = ta.getResourceId(attr, 0);

            if (attr == R.styleable.IconFontView_pressed_text) {
                groupIndex = 1;
            } else if (attr == R.styleable.IconFontView_unpressed_text) {
                groupIndex = 2;
            } else if (attr == R.styleable.IconFontView_selected_text) {
                groupIndex = 3;
            } else if (attr == R.styleable.IconFontView_unselected_text) {
                groupIndex = 4;
            } else if (attr == R.styleable.IconFontView_focused_text) {
                groupIndex = 5;
            } else if (attr == R.styleable.IconFontView_unfocused_text) {
                groupIndex = 6;
            } else if (attr == R.styleable.IconFontView_enabled_text) {
                groupIndex = 7;
            } else if (attr == R.styleable.IconFontView_disabled_text) {
                groupIndex = 8;
            }
            // Attributes other than the eight state texts are skipped. Each kept one becomes a
            // one-state entry, in the order the typed array reports its indices.
            if (groupIndex != -1) {
                stateTexts.addMapping(new int[]{groupIndex}, textId);
            }
        }
        ta.recycle();
    }

    /**
     * Uses the XML mappings only when the external list gives no text. It takes the first entry,
     * in insertion order, whose state id is current. For example, a pressed, enabled, unselected,
     * unfocused view has states [1,4,6,7]. With pressed_text and enabled_text set, it shows
     * whichever of the two entries was added first. A matched entry whose text is 0 is passed
     * over.
     */
    private void updateText() {
        if (setTextFromList()) return;

        int text = 0;
        List<StateTextList.StateEntry> entries = StateTextList.getEntries(stateTexts);
        for (StateTextList.StateEntry entry : entries) {
            int group = StateTextList.StateEntry.statesOf(entry)[0];
            for (Integer state : currentStates) {
                if (group == state) {
                    text = StateTextList.StateEntry.textOfState(entry);
                    break;
                }
            }
            if (text > 0) break;
        }

        if (text > 0) {
            setText(text);
        }
    }

    /**
     * Returns true only for a positive resource id, so a 0 from the list falls through to the XML
     * mappings.
     */
    private boolean setTextFromList() {
        if (stateList == null) return false;
        int text = StateTextList.findText(stateList, currentStates);
        if (text > 0) {
            setText(text);
            return true;
        }
        return false;
    }

    private void updateStates() {
        // Exactly one id from each pair is added, so after this the list always holds four ids.
        currentStates.clear();

        if (isPressed()) {
            currentStates.add(1);
        } else {
            currentStates.add(2);
        }
        if (isSelected()) {
            currentStates.add(3);
        } else {
            currentStates.add(4);
        }
        if (isFocused()) {
            currentStates.add(5);
        } else {
            currentStates.add(6);
        }
        if (isEnabled()) {
            currentStates.add(7);
        } else {
            currentStates.add(8);
        }
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // States are rebuilt before text is chosen, because both text lookups read currentStates.
        updateStates();
        updateText();
    }

    /**
     * Applies at once, using the states from the last refresh. Passing null switches back to the
     * XML mappings on the next update.
     */
    public void setStateListText(StateTextList stateList) {
        this.stateList = stateList;
        updateText();
    }

    public static class StateTextList {

        private final List<StateEntry> entries = new ArrayList<>();

        /**
         * Returns the live list, not a copy, so entries added later by addMapping are seen.
         */
        static List getEntries(StateTextList stateTextList) {
            return stateTextList.entries;
        }

        static int findText(StateTextList stateTextList, List<Integer> array) {
            return stateTextList.matchText(array);
        }

        // 查找条件 &
        private int matchText(@NonNull List<Integer> array) {
            // Returns the first entry, in insertion order, whose states all appear in array, and
            // an entry with no states matches anything. For current states [1,4,6,7], entry {1,7}
            // matches, while entry {1,8} stops at 8. The result is 0 when no entry matches.
            for (StateEntry entry : entries) {
                int[] stateArr = StateEntry.statesOf(entry);
                if (stateArr.length == 0) return StateEntry.textOf(entry);

                for (int i = 0; i < stateArr.length; i++) {
                    int state = stateArr[i];
                    boolean contains = false;
                    for (Integer check : array) {
                        if (state == check) {
                            contains = true;
                            break;
                        }
                    }
                    if (!contains) break;
                    if (i == stateArr.length - 1) {
                        return StateEntry.textOfState(entry);
                    }
                }
            }
            return 0;
        }

        public void addMapping(@NonNull int[] states, int text) {
            // The states array is kept as given, not copied, so changing it afterwards changes how
            // the entry matches.
            StateEntry entry = new StateEntry(states, text);
            entries.add(entry);
        }

        /**
         * Pairs a set of state ids with a text resource id. The outer classes read it only through
         * the static accessors below.
         */
        private class StateEntry {
            @NonNull
            private int[] states;
            private int text;

            private StateEntry(@NonNull int[] state, int text) {
                this.states = state;
                this.text = text;
            }

            // 获取state列表
            @NonNull
            private int[] getStates() {
                return states;
            }

            private int getText() {
                return text;
            }

            static int textOf(StateEntry entry) {
                return entry.text;
            }

            static int[] statesOf(StateEntry entry) {
                return entry.getStates();
            }

            static int textOfState(StateEntry entry) {
                return entry.getText();
            }
        }
    }
}

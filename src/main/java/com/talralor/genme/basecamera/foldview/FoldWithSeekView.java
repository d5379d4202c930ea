/*
 * A frame that inflates foldview_seek into itself and then, from onFinishInflate, finds the seek
 * container, the seek bar and a FoldView by id. It pushes its attribute widths and fold flag into
 * that FoldView and hides the seek container. Seek bar events are forwarded to a FoldSeekListener
 * together with the fold adapter's current item, which is looked up afresh on every event.
 */
package com.talralor.genme.basecamera.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.talralor.genme.framework.R;

public class FoldWithSeekView extends FrameLayout {

    private View seekContainer;
    private SeekBar seekBar;
    private FoldView foldView;
    private FoldListView.FoldAdapter foldAdapter;
    private int headWidth;
    private int subWidth;
    private boolean canFold = true;

    private OnSeekBarShowListener seekShowListener;
    private FoldListView.OnSubNodeClickListener subNodeClickListener;

    public FoldWithSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public FoldWithSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // The layout must provide fl_seekbar_container, seekbar and foldView, which
        // onFinishInflate looks up.
        inflate(context, R.layout.foldview_seek, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        headWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = ta.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);
        canFold = ta.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);
        ta.recycle();
    }

    public void hideSeekContainer() {
        // INVISIBLE keeps the container's space in the layout; a container that is already hidden
        // or gone is left unchanged.
        if (seekContainer.getVisibility() == View.VISIBLE) {
            seekContainer.setVisibility(View.INVISIBLE);
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        seekContainer = findViewById(R.id.fl_seekbar_container);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        foldView = (FoldView) findViewById(R.id.foldView);
        foldView.setHeadSubWidth(headWidth, subWidth, canFold);
        hideSeekContainer();
    }

    public interface FoldSeekListener {

        void onProgressChanged(FoldListView.FoldItem item, SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(FoldListView.FoldItem item, SeekBar seekBar);

        void onStopTrackingTouch(FoldListView.FoldItem item, SeekBar seekBar);

    }
    /**
     * Only valid after onFinishInflate, since seekBar is null before then. Each event reports the
     * current item of the fold list's adapter at the moment it fires, so the adapter must be set
     * (FoldListView.setFoldAdapter).
     */
    public void setOnSeekBarChangeListener(final FoldSeekListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(currentItem(), seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(currentItem(), seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(currentItem(), seekBar);
            }
        });
    }

    private FoldListView.FoldItem currentItem() {
        // The adapter is read from the list each time, so a replaced adapter is picked up. It must
        // be a FoldAdapter for the cast to succeed.
        foldAdapter = (FoldListView.FoldAdapter) foldView.getFoldListView().getAdapter();
        return foldAdapter.getCurrentItem();
    }

    public interface OnSeekBarShowListener {

    }

    public void setOnSeekBarShowListener(OnSeekBarShowListener seekShowListener) {
        this.seekShowListener = seekShowListener;
    }

    public void setOnSubNodeClickListener(FoldListView.OnSubNodeClickListener listener) {
        this.subNodeClickListener = listener;
    }
}

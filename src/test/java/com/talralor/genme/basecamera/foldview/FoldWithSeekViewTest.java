package com.talralor.genme.basecamera.foldview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.talralor.genme.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fold list with a seek bar: moving the bar reports the list's current item with the new progress. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FoldWithSeekViewTest {

    private static class Filter extends FoldListView.FoldItem {
    }

    private static class Filters extends FoldListView.FoldAdapter {
        final FoldListView.FoldItem current = new Filter();

        @Override public void setHeadAnimHeight(int headAnimHeight) {}
        @Override public FoldListView.FoldHelper getFoldState() { return new FoldListView.FoldHelper(); }
        @Override public void setSubNodeClickListener(FoldListView.OnSubNodeClickListener listener) {}
        @Override public FoldListView.FoldNode getRootNode() { return null; }
        @Override public FoldListView.FoldItem getCurrentItem() { return current; }
        @Override boolean isFoldable() { return true; }
        @Override int computeOffset(int headWidth, int subNodeWidth, int position) { return 0; }
        @Override void setItemExpanded(FoldListView.FoldItem item, boolean expand) {}
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
        @Override public int getItemCount() { return 0; }
    }

    @Test
    public void movingTheSeekBarReportsTheListsCurrentItem() {
        FoldWithSeekView view = new FoldWithSeekView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.onFinishInflate(); // what the layout inflater calls once it has read the view
        Filters filters = new Filters();
        ((FoldListView) view.findViewById(R.id.foldview_recyclerview)).setFoldAdapter(filters);
        List<FoldListView.FoldItem> heard = new ArrayList<>();
        view.setOnSeekBarChangeListener(new FoldWithSeekView.FoldSeekListener() {
            @Override
            public void onProgressChanged(FoldListView.FoldItem item, SeekBar seekBar, int progress, boolean fromUser) {
                heard.add(item);
            }

            @Override
            public void onStartTrackingTouch(FoldListView.FoldItem item, SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(FoldListView.FoldItem item, SeekBar seekBar) {}
        });

        view.getSeekBar().setProgress(40);

        assertEquals(Collections.singletonList(filters.current), heard);
    }
}

/*
 * Keeps a list of marked adapter positions. While any marks exist, a one-second CountDownTimer
 * checks which marked items have a laid-out view, then passes each one to the listener or asks the
 * adapter to rebind it. The constructor registers an AdapterDataObserver that keeps the marks
 * aligned with inserts, moves and removals, and drops every mark on a full change. Marks live in a
 * CopyOnWriteArrayList, so the tick loop and the observer can both walk and edit it. release()
 * cancels the timer and unregisters the observer.
 */
package app.subscription2;

import android.os.CountDownTimer;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics.AnalyticsLogger;

public class PositionTracker {
    /**
     * Marks compare by value, so markPosition adds each number at most once. Removals inside the
     * observer's loops do not disturb the copy-on-write iteration.
     */
    private List<TrackedPosition> positions = new CopyOnWriteArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private CountDownTimer timer;
    private PositionListener listener;
    private RecyclerView.AdapterDataObserver dataObserver;


    public PositionTracker(RecyclerView.Adapter adapter,RecyclerView recyclerView){
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        // The observer is kept in a field so release() can unregister it. Each callback rewrites
        // the stored marks in place to follow the adapter's changes.
        adapter.registerAdapterDataObserver(dataObserver = new RecyclerView.AdapterDataObserver(){
            @Override
            public void onChanged() {
                // A full change gives no mapping from old positions to new ones, so every mark is
                // dropped.
                clearPositions();
                super.onChanged();
                Log.d("AdapterDataObserver", "onChanged");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                Log.d("AdapterDataObserver", "onItemRangeChanged");
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Example: marks 2 and 5, with two items inserted at 3. Mark 2 stays and mark 5
                // becomes 7. A mark equal to positionStart also moves, because the new items take
                // its place.
                for (TrackedPosition position : positions) {
                    if (position.position >= positionStart) {
                        position.position += itemCount;
                    }
                }
                super.onItemRangeInserted(positionStart, itemCount);
                Log.d("AdapterDataObserver", "onItemRangeInserted");
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                Log.d("ItemMove", "frompos ="+fromPosition+" toPos ="+toPosition+" itemCount= "+itemCount);
                // The mark at the from position goes to the to position; marks between the two
                // positions shift by one toward the from position.
                for(TrackedPosition position :positions){
                    if(position.position == fromPosition){
                        position.position = toPosition;
                    }else if(fromPosition < toPosition && position.position > fromPosition && position.position <= toPosition){
                        position.position -= 1;
                    }else if(fromPosition > toPosition && position.position >= toPosition && position.position < fromPosition){
                        position.position += 1;
                    }
                }
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                Log.d("AdapterDataObserver", "onItemRangeMoved");
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // Walks from the end, so removing the current entry keeps the earlier indices
                // valid. Example: marks 2, 4 and 9, with three items removed from 3 (positions 3
                // to 5). Mark 9 becomes 6, mark 4 is dropped and mark 2 is untouched.
                for(int i = positions.size()-1;i>=0;i--){
                    TrackedPosition position =positions.get(i);
                    if(position.position >= positionStart + itemCount){
                        position.position -=itemCount;
                    }else if(position.position >= positionStart){
                        removePosition(position.position);
                    }
                }
                super.onItemRangeRemoved(positionStart, itemCount);
                Log.d("AdapterDataObserver", "onItemRangeRemoved");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                Log.d("AdapterDataObserver", "onItemRangeChanged");
            }
        });
    }

    /**
     * Adds the position only when no equal mark exists, then starts the timer. Marking an already
     * tracked position does nothing.
     */
    public void markPosition(int position){
        TrackedPosition pos = new TrackedPosition(position);
        if(!positions.contains(pos)){
            Log.d("CountDown","新增pos-"+position);
            positions.add(pos);
            startCountDown();
        }
    }

    /**
     * Cancels the timer before clearing the references, then unregisters the observer so the
     * adapter stops calling back into this tracker.
     */
    public void release(){
        cancelCountDown();
        if(adapter != null && dataObserver != null){
            adapter.unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
        listener = null;
        timer = null;
        recyclerView = null;
        adapter = null;
    }

    public void clearPositions(){
        positions.clear();
        Log.d("CountDown","移除所有标记位置");
    }

    /**
     * Matches by current value through TrackedPosition.equals. The result is false when no mark
     * holds that value.
     */
    public void removePosition(int position){
        boolean result = positions.remove(new TrackedPosition(position));
        Log.d("CountDown","移除pos-"+position+"result = "+result);
    }

    public void setPositionListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * The timer is built once and reused until cancelCountDown clears it. It only starts while
     * marks exist.
     */
    public void startCountDown(){
        if(timer==null){
            // Uses the largest long as the duration and a one-second tick interval.
            timer = new CountDownTimer(Long.MAX_VALUE,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        for (TrackedPosition position : positions) {
                            // Only positions whose item view is currently laid out are handled.
                            // Off-screen marks are skipped on this tick.
                            if(recyclerView.getLayoutManager() !=null && recyclerView.getLayoutManager().findViewByPosition(position.position)!=null){
                                if(listener!=null){
                                    // With a listener, the bound holder is handed over. Without
                                    // one, the adapter is told to rebind that item.
                                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForPosition(position.position);
                                    listener.onPositionVisible(holder,position.position);
                                }else{
                                    adapter.notifyItemChanged(position.position);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception thrown while checking or notifying is logged through
                        // AnalyticsLogger instead of leaving the tick.
                        AnalyticsLogger.logError("startCountDown",e,e.toString());
                    }
                }

                @Override
                public void onFinish() {

                }
            };
        }
        if(!positions.isEmpty()) {
            timer.start();
        }
    }

    /**
     * Clears the field so the next startCountDown builds a new timer.
     */
    public void cancelCountDown(){
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called on every tick for each marked position whose view is on screen.
     */
    interface PositionListener{
        void onPositionVisible(RecyclerView.ViewHolder holder,int position);
    }
    /**
     * A mutable mark: the observer edits position in place, and equals and hashCode follow its
     * current value.
     */
    static class TrackedPosition {
        int position;

        public TrackedPosition(int position) {
            this.position = position;
        }
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof TrackedPosition)) {
                return false;
            }
            TrackedPosition other = (TrackedPosition) obj;
            if (this == other) {
                return true;
            }
            return other.position == position;
        }

        @Override
        public int hashCode() {
            // Equal positions give equal hashes, which keeps hashing consistent with equals.
            return position*128;
        }
    }
}

/*
 * Animates a RecyclerView's removals and additions as a horizontal slide with a fade, and leaves
 * moves and changes to DefaultItemAnimator. animateRemove and animateAdd only queue holders.
 * runPendingAnimations then starts the removals, lets the superclass run its queued moves and
 * changes, and starts the additions after a delay so they follow the removals. Four lists hold the
 * holders that are pending or running. They feed isRunning, and the end listeners and endAnimation
 * share them, so each holder's finish is reported once.
 */
package com.mivito.mobileoa.Itemanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView item animator in which removed items slide out to the left and added items slide
 * in from the left, fading as they go. Moves and changes are animated as by
 * {@link DefaultItemAnimator}; additions wait until removals are done.
 */
public class SlideInOutLeftItemAnimator extends DefaultItemAnimator {

    /**
     * Supplies the slide distance; it may be null, in which case each item uses its own width.
     */
    private final RecyclerView recyclerView;

    /**
     * Queued by animateRemove and animateAdd and emptied by runPendingAnimations, so a holder sits
     * here only between those two calls.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    /**
     * Holders whose slide has started but not yet reported finished; whoever takes a holder out of
     * these lists first is the one that dispatches its finish.
     */
    private final List<RecyclerView.ViewHolder> runningRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdditions = new ArrayList<>();

    public SlideInOutLeftItemAnimator(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * How far an item travels: the list's width, or the item's own before the list is laid out.
     */
    private float slideDistance(View view) {
        // For example, a list 1080 px wide gives 1080 for every item, while a list not yet laid
        // out (width 0) falls back to the item's own width.
        int width = recyclerView != null ? recyclerView.getWidth() : 0;
        return width > 0 ? width : view.getWidth();
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Finishes any animation still on this holder first, so it never sits twice in the lists
        // or gets two competing slides.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Puts the view off-screen to the left and transparent before the first frame;
        // startAddition later animates it back to 0 and full opacity.
        holder.itemView.setTranslationX(-slideDistance(holder.itemView));
        holder.itemView.setAlpha(0f);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        // Recorded before the queue is cleared, because it decides below whether additions must
        // wait.
        boolean removals = !pendingRemovals.isEmpty();
        // Iterates over a copy, so a change to the list during the dispatch calls cannot disturb
        // the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            startRemoval(holder);
        }
        pendingRemovals.clear();

        // Runs only the superclass's queued moves and changes; its own remove and add queues stay
        // empty because animateRemove and animateAdd here never call super.
        super.runPendingAnimations();

        if (!pendingAdditions.isEmpty()) {
            // With removals in this batch, additions wait one remove duration; with a 120 ms
            // remove duration, for example, they begin 120 ms after the removals start.
            long delay = removals ? getRemoveDuration() : 0;
            for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
                startAddition(holder, delay);
            }
            pendingAdditions.clear();
        }
    }

    private void startRemoval(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        runningRemovals.add(holder);
        dispatchRemoveStarting(holder);
        // Slides left by the full distance while fading to 0; setStartDelay(0) clears any delay
        // left on the view's reused animator by an earlier addition.
        view.animate().translationX(-slideDistance(view)).alpha(0f)
                .setDuration(getRemoveDuration())
                .setStartDelay(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's property animator is reused, so the listener is cleared to
                        // keep it from firing again for a later, unrelated animation.
                        view.animate().setListener(null);
                        // The recycled view must not keep the off-screen offset or zero alpha.
                        resetView(view);
                        // The remove doubles as a guard: if endAnimation has already taken this
                        // holder out and dispatched its finish, nothing is dispatched a second
                        // time.
                        if (runningRemovals.remove(holder)) {
                            dispatchRemoveFinished(holder);
                            finishIfDone();
                        }
                    }
                }).start();
    }

    private void startAddition(final RecyclerView.ViewHolder holder, long delay) {
        final View view = holder.itemView;
        runningAdditions.add(holder);
        dispatchAddStarting(holder);
        // Returns the view from the offset and alpha set in animateAdd; the delay keeps it still
        // until the removals have had their time.
        view.animate().translationX(0f).alpha(1f)
                .setDuration(getAddDuration())
                .setStartDelay(delay)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        resetView(view);
                        // The same once-only guard as for removals.
                        if (runningAdditions.remove(holder)) {
                            dispatchAddFinished(holder);
                            finishIfDone();
                        }
                    }
                }).start();
    }

    private static void resetView(View view) {
        view.setTranslationX(0f);
        view.setAlpha(1f);
    }

    private void finishIfDone() {
        // isRunning covers all four lists and the superclass's moves and changes, so the batch is
        // reported finished only by the last animation to end.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        // Cancelling can run the end listener at once; its list guard then makes the checks below
        // find nothing and skip a second dispatch.
        view.animate().cancel();
        // A pending holder has no animation yet, so it is dropped from its queue and reported
        // finished here.
        if (pendingRemovals.remove(holder) || runningRemovals.remove(holder)) {
            // Also undoes the offset and zero alpha that animateAdd gave a queued addition, so the
            // item is not left invisible.
            resetView(view);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder) || runningAdditions.remove(holder)) {
            resetView(view);
            dispatchAddFinished(holder);
        }
        // Lets DefaultItemAnimator end any move or change it holds for this holder.
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        // Each loop works on a copy because endAnimation removes the holder from the list being
        // walked.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningRemovals)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdditions)) {
            endAnimation(holder);
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        // True while anything is queued or running here or in the superclass; finishIfDone relies
        // on this to decide when the whole batch is over.
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty()
                || !runningRemovals.isEmpty() || !runningAdditions.isEmpty() || super.isRunning();
    }
}

/*
 * Callback contract for a swipe list. It reports per-position open, close, move and click events,
 * dismissals, choice-mode changes and reaching either end.
 */
package com.tcs.socialsoccer.widget.swipelistview;

public interface SwipeListViewListener {
    void onOpened(int position, boolean toRight);
    void onClosed(int position, boolean fromRight);
    void onListChanged();
    void onMove(int position, float x);
    void onStartOpen(int position, int action, boolean right);
    void onStartClose(int position, boolean right);
    void onClickFrontView(int position);
    void onClickBackView(int position);
    void onDismiss(int[] reverseSortedPositions) ;
    /**
     * The only callback that returns a value: it supplies the swipe mode for that position.
     */
    int onChangeSwipeMode(int position);
    void onChoiceChanged(int position, boolean selected);
    void onChoiceStarted();
    void onChoiceEnded();
    void onFirstListItem();
    void onLastListItem();
}

package toaststyle;

/** The view a toast shows: its layout, the TextView that takes the text, and whether one view may be reused. */
public interface ToastStyle {
    int getLayoutId();

    int getTextViewId();

    boolean isCacheable();
}

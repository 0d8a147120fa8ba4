package unnamed;

// what a Display hands on: keys it does not use itself, and its showing and hiding
public interface FocusListener
{
    /**
     * action is Display.toAction's game action, 0 when the key has none.
     */
    void onKey(Display canvas, int keyCode, int action);

    void onShow(Display canvas);

    void onHide(Display canvas);
}
